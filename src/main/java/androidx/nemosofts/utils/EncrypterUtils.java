package androidx.nemosofts.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decoding of the Base64 texts the panel sends (EPG titles).
 */
public final class EncrypterUtils {

    private EncrypterUtils() {
    }

    /**
     * The UTF-8 text of a Base64 string; the input itself when it is not valid Base64.
     */
    public static String decodeBase64(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
