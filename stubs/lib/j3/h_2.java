package j3;

/** Stand-in for an unknown executor-like library type (TaskRunnable 6). */
public class h_2 {
    public void y(Runnable runnable) {
        runnable.run();
    }
}
