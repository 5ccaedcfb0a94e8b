package T7;

/** Stand-in for kotlin Intrinsics.checkNotNullParameter. */
public final class i_2 {
    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
