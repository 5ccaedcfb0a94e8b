package o0;

/** Stand-in for media3 MimeTypes.normalizeMimeType as the merged Function lambda calls it. */
public final class K_2 {
    public static String p(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(java.util.Locale.US);
    }
}
