package T7;

/** Stand-in for an R8 string-concatenation outline. */
public final class h_2 {
    public static String m(String a, String b, String c) {
        return a + b + c;
    }
}
