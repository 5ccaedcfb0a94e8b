package P3;

/** Stand-in for Guava RegularImmutableList (w = EMPTY). */
public class e0_2 extends L_2 {
    public static final e0_2 w = new e0_2();
}
