package P3;

/** Stand-in for Guava ImmutableList.Builder (a = add, g = build). */
public class I_2 {
    public void a(Object element) {
    }

    public e0_2 g() {
        return e0_2.w;
    }
}
