package lantevik.streambox.activity.ui;

import callback.LoginCallback;
import callback.SportsSyncCallback;

import app.tasks.SyncTask;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lantevik.streambox.R;

/**
 * Themed home that shows each sync in detail: the live sync (LoginCallback 0) opens a banner with
 * the server's domain and an indeterminate bar, and each of live, movies and series has its own
 * bar, which TaskRunnable 29/28 and DispatchRunnable 0 fill to 50 while the sync runs and
 * ProgressTicker carries to 100 when it succeeds. imageView_cat shows the newest movie poster.
 * The menu is BlackPantherActivity's.
 */
public class SportsActivity extends BlackPantherActivity {

    public final Handler handlerLive = new Handler(Looper.getMainLooper());
    public final Handler handlerMovies = new Handler(Looper.getMainLooper());
    public final Handler handlerSeries = new Handler(Looper.getMainLooper());
    public ProgressBar progressLive, progressMovies, progressSeries;
    public int progressStatusLive = 0;
    public int progressStatusMovies = 0;
    public int progressStatusSeries = 0;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_sports;
    }

    @Override
    public final int getImageDialogKind() {
        return 12;
    }

    @Override
    public final int getInsetsKind() {
        return 24;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_sports;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLive = findViewById(R.id.pb_sync_live);
        progressMovies = findViewById(R.id.pb_sync_movies);
        progressSeries = findViewById(R.id.pb_sync_series);

        // The banner of the live sync names the server it loads from.
        String host = Uri.parse(sharedPref.getServerURL("")).getHost();
        ((TextView) findViewById(R.id.text_domain)).setText(getString(R.string.home_sync_from, host == null ? "" : host));

        // The newest movie posters of the account; SportsSyncCallback 1 shows the first one in
        // imageView_cat.
        new SyncTask(this, new SportsSyncCallback(this, 1)).execute();
    }

    @Override
    public final void syncLive() {
        new SyncTask(this, SyncTask.TYPE_LIVE, new LoginCallback(this, 0)).execute();
    }

    @Override
    public final void syncMovies() {
        new SyncTask(this, SyncTask.TYPE_MOVIES, new SportsSyncCallback(this, 0)).execute();
    }

    @Override
    public final void syncSeries() {
        new SyncTask(this, SyncTask.TYPE_SERIES, new SportsSyncCallback(this, 2)).execute();
    }

    @Override
    public final void updateSyncDates() {
        setSyncStatus(sharedPref.getCurrent("date_tv"), "date_tv", Boolean.FALSE);
        setSyncStatus(sharedPref.getCurrent("date_movies"), "date_movies", Boolean.FALSE);
        setSyncStatus(sharedPref.getCurrent("date_series"), "date_series", Boolean.FALSE);
    }

    /**
     * Shows the sync state of one content type under its menu entry: the stored date, or the
     * failure text in the error colour when failed is TRUE.
     */
    public final void setSyncStatus(String date, String dateKey, Boolean failed) {
        int viewId = switch (dateKey) {
            case "date_movies" -> R.id.tv_sync_movies;
            case "date_series" -> R.id.tv_sync_series;
            default -> R.id.tv_sync_live;
        };
        TextView view = findViewById(viewId);
        if (Boolean.TRUE.equals(failed)) {
            view.setText(getString(R.string.err_sync_data_failed));
            view.setTextColor(ContextCompat.getColor(this, R.color.status_error));
        } else {
            view.setText(date.isEmpty() ? getString(R.string.home_not_synced) : getString(R.string.home_last_sync, date));
            view.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        }
    }

    @Override
    public final void onDestroy() {
        handlerLive.removeCallbacksAndMessages(null);
        handlerMovies.removeCallbacksAndMessages(null);
        handlerSeries.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
