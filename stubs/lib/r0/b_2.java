package r0;

/** Stand-in for media3 Assertions (h = checkStateNotNull, g = checkState). */
public final class b_2 {
    public static Object h(Object reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
