package androidx.work;

/** Stand-in for WorkManager ListenableWorker as the merged Runnable (case 22) calls it. */
public class q_2 {
    public T3.x_2 startWork() {
        return T3.u_2.t;
    }
}
