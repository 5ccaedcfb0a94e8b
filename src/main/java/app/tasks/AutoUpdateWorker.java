package app.tasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import prefs.SharedPref;

/**
 * The automatic update of SettingAutomationActivity: every "add_data" hours, while a network is
 * up, it syncs the content whose switch is on ("auto_update_live", "auto_update_movies",
 * "auto_update_series") as the homes' sync does, and stamps its sync date.
 */
public final class AutoUpdateWorker extends Worker {

    /** Name of the unique periodic work; saving the settings again replaces its interval. */
    public static final String NAME = "auto_update";

    private static final String[][] CONTENT = {
            {"auto_update_live", SyncTask.TYPE_LIVE, "date_tv"},
            {"auto_update_movies", SyncTask.TYPE_MOVIES, "date_movies"},
            {"auto_update_series", SyncTask.TYPE_SERIES, "date_series"}};

    public AutoUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Schedules the update with the stored interval (5 hours when none is stored).
     */
    public static void schedule(Context context) {
        int hours = new SharedPref(context).sharedPreferences.getInt("add_data", 5);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoUpdateWorker.class, hours, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.UPDATE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        SharedPref sharedPref = new SharedPref(getApplicationContext());
        boolean synced = true;
        for (String[] content : CONTENT) {
            if (sharedPref.sharedPreferences.getBoolean(content[0], true)) {
                // Runs the sync on this worker thread; no screen listens to it.
                if ("1".equals(new SyncTask(getApplicationContext(), content[1], null).doInBackground())) {
                    sharedPref.setCurrentDate(content[2]);
                } else {
                    synced = false;
                }
            }
        }
        return synced ? Result.success() : Result.retry();
    }
}
