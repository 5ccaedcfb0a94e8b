package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Replacement for AsyncTask. {@link #execute()} calls {@link #onPreExecute()} on the calling
 * thread, runs {@link #doInBackground()} on a worker thread and hands its result to
 * {@link #onPostExecute(Object)} on the main thread. A cancelled task never reaches
 * onPostExecute.
 */
public abstract class BackgroundTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile boolean cancelled = false;
    private Future<?> future;

    public abstract void onPreExecute();

    public abstract String doInBackground();

    public abstract void onPostExecute(Object result);

    public void execute() {
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            String result = doInBackground();
            if (!cancelled) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!cancelled) {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    /**
     * Stops the delivery of the result and interrupts the worker if it is still running.
     */
    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
