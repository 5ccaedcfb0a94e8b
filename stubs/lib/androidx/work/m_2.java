package androidx.work;

/** Stand-in for WorkManager ListenableWorker.Result.Failure. */
public class m_2 {
}
