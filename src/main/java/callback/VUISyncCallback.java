/*
 * Updates one VUIActivity around a single sync, choosing the live or series fields by kind.
 * onStart shows the dialog, resets that kind's status counter and bar, and posts a
 * DispatchRunnable on that kind's handler after 20 ms. onSyncResult dismisses the dialog, sets the
 * counter to 100 and hides the bar. It then stores the sync date or clears it, depending on
 * status.
 */
package callback;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.R;
import lantevik.streambox.activity.ui.VUIActivity;

/**
 * Sync listener for a VUIActivity: kind 0 the live sync, any other kind the series sync. While
 * the sync runs, DispatchRunnable 1 (live) or 2 (series) fills the bar to 50; the result completes
 * and hides the bar, stores or removes the date and shows a toast.
 */
public final class VUISyncCallback implements interfaces.SyncListener {
    public final VUIActivity activity;
    public final int kind;

    public VUISyncCallback(VUIActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        VUIActivity activity = this.activity;
        activity.progressDialog.show();
        // Only kind 0 selects the live fields; every other value, not just 1, selects the series
        // fields.
        if (this.kind == 0) {
            activity.progressStatusLive = 0;
            activity.progressLive.setProgress(0);
            activity.progressLive.setVisibility(View.VISIBLE);
            activity.handlerLive.postDelayed(new DispatchRunnable(this, 1), 20L);
        } else {
            activity.progressStatusSeries = 0;
            activity.progressSeries.setProgress(0);
            activity.progressSeries.setVisibility(View.VISIBLE);
            activity.handlerSeries.postDelayed(new DispatchRunnable(this, 2), 20L);
        }
    }

    @Override
    public void onSyncResult(String status, String message) {
        VUIActivity activity = this.activity;
        // For a finishing activity nothing is changed, not even the status counter.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        String dateKey = this.kind == 0 ? "date_tv" : "date_series";
        ProgressBar bar = this.kind == 0 ? activity.progressLive : activity.progressSeries;
        // The counter goes to 100 on success and failure alike, so after any result it no longer
        // reads as a sync in progress.
        if (this.kind == 0) {
            activity.progressStatusLive = 100;
        } else {
            activity.progressStatusSeries = 100;
        }
        bar.setVisibility(View.GONE);
        // status must be non-null, since equals is called on it. The bar is filled to 100 even
        // though it was just hidden.
        if (status.equals("1")) {
            bar.setProgress(100);
            activity.sharedPref.setCurrentDate(dateKey);
            activity.updateSyncDates();
            Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any status other than "1" clears the date. "3" shows the message passed in, and every
        // other status shows the generic failure text.
        activity.sharedPref.removeCurrentDate(dateKey);
        activity.updateSyncDates();
        if (status.equals("3")) {
            Toasty.makeText(activity, Boolean.TRUE, message, Toasty.ERROR);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
