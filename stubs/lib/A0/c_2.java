package A0;

/** Stand-in for the merged media3-session player-command lambdas (library code no job runs). */
public class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
