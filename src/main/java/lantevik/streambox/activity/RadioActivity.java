/*
 * Sets up the views in onCreate and queues the station load. RadioTask fills items, and
 * onRadioLoaded then shows either the list or the empty view. Choosing a station ends in
 * playRadio, which reads AppConfig.radioList and radioIndex and drives one ExoPlayer that is
 * reused for every station. togglePlayback flips that player and its icon, and onDestroy releases
 * it.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import app.ui.adapter.RadioListAdapter;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.InsetsPaddingListener;
import config.AppConfig;
import helper.ActivityHelper;
import items.PosterItem;
import prefs.SharedPref;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * Radio: the panel's radio stations (TaskRunnable 26 runs RadioTask, which fills items and calls
 * onRadioLoaded). A tap on a station (OptionsCallback 18) puts the stations in AppConfig.radioList
 * with radioIndex and calls playRadio(), which plays it here with media3; the bar at the bottom
 * shows the station and pauses / resumes it.
 */
public class RadioActivity extends BaseActivity {

    /**
     * Separate from MultipleScreenActivity's manager, with the same policy: cookies are kept only
     * from the server that set them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Filled by RadioTask before onRadioLoaded runs; this same list is handed to the adapter.
     */
    public final ArrayList<PosterItem> items = new ArrayList<>();
    public View progressBar;
    public View emptyView;
    public View nowPlayingView;
    public TextView nowPlayingTitle;
    public ImageView playPauseButton;
    public RecyclerView recyclerView;
    public SharedPref sharedPref;
    public ExoPlayer player;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_radio;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.radio_root), new InsetsPaddingListener(27));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.radio_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        // Compared by identity, so the default is replaced only when another handler, or none, is
        // installed.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        sharedPref = new SharedPref(this);

        progressBar = findViewById(R.id.radio_progress);
        emptyView = findViewById(R.id.radio_empty);
        nowPlayingView = findViewById(R.id.radio_now_playing);
        nowPlayingTitle = findViewById(R.id.radio_now_title);
        playPauseButton = findViewById(R.id.radio_play_pause);
        // Does nothing until a station has been played, because player stays null until then.
        playPauseButton.setOnClickListener(v -> togglePlayback());

        recyclerView = findViewById(R.id.radio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A zero delay still queues the load on the main looper, so it starts only after onCreate
        // has returned and every view above is bound.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 26), 0);
    }

    /**
     * The stations are in items (ok false: the panel could not be read).
     */
    public void onRadioLoaded(boolean ok) {
        // A successful load with no stations also shows the empty view. The adapter is created
        // only when there is something to list.
        if (ok && !items.isEmpty()) {
            recyclerView.setAdapter(new RadioListAdapter(items, new CallbackDispatcher(this, 18)));
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays AppConfig.radioList[radioIndex].
     */
    public void playRadio() {
        // An index outside radioList, for example -1 or radioList.size(), is ignored, and whatever
        // is playing keeps playing.
        if (AppConfig.radioIndex < 0 || AppConfig.radioIndex >= AppConfig.radioList.size()) {
            return;
        }
        PosterItem station = (PosterItem) AppConfig.radioList.get(AppConfig.radioIndex);
        // One player serves every station. Setting a new media item replaces the previous one, so
        // the old station stops.
        if (player == null) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            // The stored user agent is used when non-empty; otherwise media3's default is built
            // from the app name.
            httpFactory.setUserAgent(sharedPref.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayerDemo") : sharedPref.getUserAgent());
            // Allows redirects between http and https, which DefaultHttpDataSource refuses unless
            // this is set.
            httpFactory.setAllowCrossProtocolRedirects(true);
            player = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(this, httpFactory)))
                    .build();
        }
        player.setMediaItem(MediaItem.fromUri(station.url));
        player.prepare();
        player.setPlayWhenReady(true);
        nowPlayingTitle.setText(station.name);
        // Shows the pause icon after every new station, even if the previous one had been paused.
        playPauseButton.setImageResource(R.drawable.playback_pause);
        nowPlayingView.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the station playing, or resumes it.
     */
    public final void togglePlayback() {
        if (player == null) {
            return;
        }
        // Flips play-when-ready instead of stopping, so the same media item resumes where the
        // player left it.
        player.setPlayWhenReady(!player.getPlayWhenReady());
        // The icon follows the new state: pause while playing, play while paused.
        playPauseButton.setImageResource(player.getPlayWhenReady() ? R.drawable.playback_pause : R.drawable.playback_play);
    }

    @Override
    public final void onDestroy() {
        // Released before super.onDestroy and nulled, so togglePlayback and playRadio never reach
        // a released player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and Home goes through ThemeHelper.openHome; other keys and key-up
        // events go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
