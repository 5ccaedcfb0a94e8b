package androidx.work;

/** Stand-in for WorkManager ListenableWorker.Result.Retry. */
public class n_2 {
}
