package r0;

/** Stand-in for media3 Util (SDK_INT, intToStringMaxRadix) as the library-internal files use it. */
public final class x_2 {
    public static final int a_4 = android.os.Build.VERSION.SDK_INT;

    public static String K(int i) {
        return Integer.toString(i, Character.MAX_RADIX);
    }
}
