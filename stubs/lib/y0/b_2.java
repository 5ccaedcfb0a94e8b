package y0;

/** Stand-in for a merged media3 ListenerSet.Event lambda. */
public class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
