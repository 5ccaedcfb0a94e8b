package handlers;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.activity.SettingClearDataActivity;

/**
 * Posted by SettingClearDataActivity.startClearing (kind 15): empties the table named table
 * (recent_live, recent_movie, recent_series, movie_seek or epi_seek) for the current user, closes
 * the progress dialog and shows message.
 */
public final class ClearDataRunnable implements Runnable {

    public final int kind;
    public final SettingClearDataActivity activity;
    public final String table;
    public final String message;

    public ClearDataRunnable(SettingClearDataActivity activity, String table, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.table = table;
        this.message = message;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.cacheManager.clearTable(table);
        activity.progressDialog.dismiss();
        Toasty.makeText(activity, message, Toasty.SUCCESS);
    }
}
