package callback;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.R;
import lantevik.streambox.activity.ui.VUIActivity;

/**
 * Movie sync listener for a VUIActivity. While the sync runs, DispatchRunnable 3 fills the movies
 * bar to 50; the result completes and hides the bar, stores or removes date_movies and shows a
 * toast.
 */
public final class VUIMovieSyncCallback implements interfaces.SyncListener {
    public final VUIActivity activity;

    public VUIMovieSyncCallback(VUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        VUIActivity activity = this.activity;
        activity.progressDialog.show();
        activity.progressStatusMovies = 0;
        activity.progressMovies.setProgress(0);
        activity.progressMovies.setVisibility(View.VISIBLE);
        activity.handlerMovies.postDelayed(new DispatchRunnable(this, 3), 20L);
    }

    @Override
    public void onSyncResult(String status, String message) {
        VUIActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // 100 also stops DispatchRunnable 3 if it is still stepping.
        activity.progressStatusMovies = 100;
        activity.progressMovies.setVisibility(View.GONE);
        if (status.equals("1")) {
            activity.progressMovies.setProgress(100);
            activity.sharedPref.setCurrentDate("date_movies");
            activity.updateSyncDates();
            Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sharedPref.removeCurrentDate("date_movies");
        activity.updateSyncDates();
        if (status.equals("3")) {
            Toasty.makeText(activity, Boolean.TRUE, message, Toasty.ERROR);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
