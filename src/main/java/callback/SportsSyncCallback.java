/*
 * Handles the movies and series sync events and the category poster result for a SportsActivity.
 * The mode chooses the content: 0 is movies, 1 is poster-only, and any other value is series.
 * onStart shows the bar and starts ticking. onSyncResult either lets ProgressTicker finish the bar
 * or clears the stored date and hides it. onPosterLoaded fills the category image.
 */
package callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.activity.ui.SportsActivity;

import task.TaskRunnable;

public final class SportsSyncCallback implements interfaces.SyncListener , interfaces.PosterListener {
    public final SportsActivity activity;
    public final int mode;

    public SportsSyncCallback(SportsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPosterLoaded(String success, ArrayList posterList) {
        SportsActivity activity = this.activity;
        // The poster is loaded only for status 1 with at least one item, and only the first item's
        // url is used.
        if (activity.isFinishing() || !success.equals("1") || posterList.isEmpty()) {
            return;
        }

        final ImageView img_cat = activity.findViewById(R.id.imageView_cat);
        // The same resource id is used as the placeholder while loading and as the image shown
        // when loading fails.
        int dimensionPixelSize = theme.ThemeHelper.getPlaceholderRes(activity);
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(((items.PosterItem) posterList.get(0)).url);
        request.placeholder(dimensionPixelSize);
        request.error(dimensionPixelSize);
        // No callback is passed, so a failed load shows up only through the error drawable.
        request.into(img_cat, null);
    }

    @Override
    public final void onStart() {
        // Mode 1 only loads the poster and shows no sync progress
        if (this.mode == 1) {
            return;
        }
        // Any mode other than 0 and 1 drives the series bar, which DispatchRunnable mode 0 steps
        // to 50. Mode 0 drives the movies bar through a TaskRunnable instead.
        if (this.mode != 0) {
            SportsActivity activity = this.activity;
            activity.progressDialog.show();
            activity.findViewById(R.id.thumb_sync_series).setVisibility(View.VISIBLE);
            activity.progressSeries.setVisibility(View.VISIBLE);
            activity.progressStatusSeries = 0;
            activity.progressSeries.setProgress(0);
            activity.handlerSeries.postDelayed(new DispatchRunnable(this, 0), 20L);
            return;
        }
        SportsActivity activity2 = this.activity;
        activity2.progressDialog.show();
        activity2.findViewById(R.id.thumb_sync_movies).setVisibility(View.VISIBLE);
        activity2.progressMovies.setVisibility(View.VISIBLE);
        activity2.progressStatusMovies = 0;
        activity2.progressMovies.setProgress(0);
        activity2.handlerMovies.postDelayed(new TaskRunnable(this, 28), 20L);
    }

    @Override
    public void onSyncResult(String status, String message) {
        int mode = this.mode;
        SportsActivity activity = this.activity;
        // onSyncResult has no separate mode 1 case, so mode 1 takes this series path too.
        if (mode != 0) {
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();
            // On success, ProgressTicker mode 5 steps the series bar to 100, and date_series is
            // then stored and reported with false.
            if (status.equals("1")) {
                activity.handlerSeries.postDelayed(new ProgressTicker(activity, 5), 10L);
                activity.sharedPref.setCurrentDate("date_series");
                activity.setSyncStatus(activity.sharedPref.getCurrent("date_series"), "date_series", Boolean.FALSE);
                Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
                return;
            }
            // On failure, date_series is cleared and reported with true and the bar is hidden.
            // Status 3 shows the server's message, and other statuses show a generic text.
            activity.sharedPref.removeCurrentDate("date_series");
            activity.setSyncStatus(activity.sharedPref.getCurrent("date_series"), "date_series", Boolean.TRUE);
            activity.progressSeries.setVisibility(View.GONE);
            if (status.equals("3")) {
                Toasty.makeText(activity, Boolean.TRUE, message, Toast.LENGTH_SHORT);
                return;
            } else {
                Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // The movies path mirrors the series one, using ProgressTicker mode 0 and the date_movies
        // key.
        if (status.equals("1")) {
            activity.handlerMovies.postDelayed(new ProgressTicker(activity, 0), 10L);
            activity.sharedPref.setCurrentDate("date_movies");
            activity.setSyncStatus(activity.sharedPref.getCurrent("date_movies"), "date_movies", Boolean.FALSE);
            Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sharedPref.removeCurrentDate("date_movies");
        activity.setSyncStatus(activity.sharedPref.getCurrent("date_movies"), "date_movies", Boolean.TRUE);
        activity.progressMovies.setVisibility(View.GONE);
        if (status.equals("3")) {
            Toasty.makeText(activity, Boolean.TRUE, message, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
