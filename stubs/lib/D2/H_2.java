package D2;

/** Stand-in for media3 FlagSet.Builder (b = build) as MessageCallback uses it. */
public class H_2 {
    public final int kind;

    public H_2(int kind) {
        this.kind = kind;
    }

    public o0.n_2 b() {
        return new o0.n_2();
    }
}
