package P3;

/** Stand-in for Guava ImmutableList (s = of, l = builder, t = EMPTY_ITR) as the library-internal files use it. */
public class L_2 {
    public static final J_2 t = new J_2();

    public static e0_2 s(Object element) {
        return new e0_2();
    }

    public static I_2 l() {
        return new I_2();
    }
}
