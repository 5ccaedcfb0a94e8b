package u2;

/** Stand-in for Guava Ascii.toUpperCase as the inlined media3 country-code lookup calls it. */
public final class f_2 {
    public static String w(String s) {
        return s.toUpperCase(java.util.Locale.US);
    }
}
