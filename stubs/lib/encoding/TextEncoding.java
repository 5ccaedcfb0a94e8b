package encoding;

import java.util.Base64;

/** Stand-in for Guava BaseEncoding.base64Url as the gRPC GET path uses it. */
public class TextEncoding {
    public static final TextEncoding DEFAULT = new TextEncoding();

    public String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
