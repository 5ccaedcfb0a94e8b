package A4;

/** Stand-in for a merged library lambda (media3-session task / unknown library Runnable); no job runs it. */
public class l_2 implements Runnable {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
