package i3;

/** Stand-in for a merged library Runnable lambda (media3 state handler / WorkManager future listener); no job runs it. */
public class d_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public d_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
