package y2;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

/** Stand-in for WorkManager ConstraintTrackingWorker with the private fields the merged Runnable (case 22) reads (v future, s parameters, w delegate, t lock, u constraints unmet). */
public class ConstraintTrackingWorker {
    public w2.j v = new w2.j();
    public Object s;
    public androidx.work.q_2 w;
    public final Object t = new Object();
    public boolean u;
    public Context context;
    public UUID id = UUID.randomUUID();

    public InputData getInputData() {
        return new InputData();
    }

    public WorkerFactory getWorkerFactory() {
        return new WorkerFactory();
    }

    public Context getApplicationContext() {
        return context;
    }

    public UUID getId() {
        return id;
    }

    public Executor getBackgroundExecutor() {
        return Runnable::run;
    }

    /** The worker input (b = getString). */
    public static class InputData {
        public String b(String key) {
            return null;
        }
    }

    /** The worker factory (a = createWorkerWithDefaultFallback). */
    public static class WorkerFactory {
        public androidx.work.q_2 a(Context context, String className, Object parameters) {
            return null;
        }
    }
}
