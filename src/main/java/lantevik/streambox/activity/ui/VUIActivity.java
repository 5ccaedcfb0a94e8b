/*
 * Themed home that keeps BlackPantherActivity's menu, dialogs and date handling but swaps the
 * three sync methods for callbacks that drive per-entry progress bars. The bars are looked up
 * after the base onCreate has built the screen, and the three main-thread handlers are cleared
 * when the screen closes.
 */
package lantevik.streambox.activity.ui;

import callback.VUIMovieSyncCallback;
import callback.VUISyncCallback;

import app.tasks.SyncTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import lantevik.streambox.R;

/**
 * Themed home with a progress bar under live TV, movies and series: while a sync runs,
 * VUISyncCallback / VUIMovieSyncCallback and DispatchRunnable 1 to 3 fill the bar of that entry.
 * The menu is BlackPantherActivity's.
 */
public class VUIActivity extends BlackPantherActivity {

    /**
     * Each handler is bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handlerLive = new Handler(Looper.getMainLooper());
    public final Handler handlerMovies = new Handler(Looper.getMainLooper());
    public final Handler handlerSeries = new Handler(Looper.getMainLooper());
    public ProgressBar progressLive, progressMovies, progressSeries;
    public int progressStatusLive = 0;
    public int progressStatusMovies = 0;
    public int progressStatusSeries = 0;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_vui;
    }

    @Override
    public final int getImageDialogKind() {
        return 13;
    }

    @Override
    public final int getInsetsKind() {
        return 25;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_vui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups come after super.onCreate, which has already laid out the screen and wired
        // the menu.
        progressLive = findViewById(R.id.pb_sync_live);
        progressMovies = findViewById(R.id.pb_sync_movies);
        progressSeries = findViewById(R.id.pb_sync_series);
    }

    @Override
    public final void syncLive() {
        // Live and series share VUISyncCallback, told apart by kind 0 and 1; movies use their own
        // callback class.
        new SyncTask(this, SyncTask.TYPE_LIVE, new VUISyncCallback(this, 0)).execute();
    }

    @Override
    public final void syncMovies() {
        new SyncTask(this, SyncTask.TYPE_MOVIES, new VUIMovieSyncCallback(this)).execute();
    }

    @Override
    public final void syncSeries() {
        new SyncTask(this, SyncTask.TYPE_SERIES, new VUISyncCallback(this, 1)).execute();
    }

    @Override
    public final void onDestroy() {
        // Queued posts are dropped before super.onDestroy, so none of them runs after the screen
        // is destroyed.
        handlerLive.removeCallbacksAndMessages(null);
        handlerMovies.removeCallbacksAndMessages(null);
        handlerSeries.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
