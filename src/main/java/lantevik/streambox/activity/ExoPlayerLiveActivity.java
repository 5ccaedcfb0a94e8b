/*
 * Plays live channels from the shared AppConfig.liveList at AppConfig.livePosition in a media3
 * ExoPlayer. onCreate builds that player once, wires the controller buttons to
 * LivePlayerClickListener kinds 0 to 14, and runs TaskRunnable kind 12. loadMedia is the one path
 * that starts a channel: it checks the position, shows the title and favourite state, resolves the
 * stream format and prepares the player with buildStreamUrl's URL. It then records the channel as
 * recent and refreshes the side list, and the guide when that panel is open. playNext,
 * playPrevious, playChannel and retryPlayback move the position or reset errorCount before calling
 * loadMedia. The back callback closes the side list, guide and controls panels one at a time
 * before finishing, and onDestroy releases the timer, guide request, player and loudness enhancer.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tasks.ApiTask;
import app.ui.PlayerSheet;
import app.ui.adapter.ContentAdapter;
import app.ui.listeners.LivePlayerClickListener;
import app.ui.listeners.LivePlayerVisibilityListener;
import app.ui.listeners.PlayerEventListener;

import callbacks.EpgResultHandler;

import config.AppConfig;

import database.FavoritesRepo;

import helper.ActivityHelper;

import items.EpgItem;
import items.PosterItem;

import lantevik.streambox.R;

import network.ApiClient;

import prefs.SharedPref;

import setup.PlayerSetup;

/**
 * Live TV player. Plays AppConfig.liveList[AppConfig.livePosition] with a media3 ExoPlayer built
 * like the movie player's, from the panel's live URL in the live_format setting (ask, HLS or TS),
 * or the channel's own URL for a playlist login. The controller's buttons go through
 * LivePlayerClickListener; errors are retried by PlayerEventListener kind 1.
 */
public class ExoPlayerLiveActivity extends BaseActivity {

    public ExoPlayer exoPlayer;
    public PlayerView playerView;
    public View topLayout;
    public View bottomLayout;
    public View errorLayout;
    public ProgressBar loadingView;
    public ImageView playButton;
    public ImageView subtitleButton;
    public ImageView favButton;
    public TextView titleView;

    /** Side list of the channels, the controls panel and the EPG panel. */
    public View channelPanel;
    public RecyclerView channelListView;
    public ContentAdapter channelAdapter;
    public View controlsPanel;
    public View epgPanel;
    public ProgressBar epgLoadingView;
    public TextView epgNowView;
    public TextView epgNextView;
    /**
     * The running guide request; it is cancelled before a new one starts, when the guide panel
     * closes, and in onDestroy.
     */
    public ApiTask epgTask;

    public FavoritesRepo dbHelper;
    public SharedPref sharedPref;
    public ApiClient statusHelper;
    public PlayerEventListener playerListener;
    /**
     * Replaced by setLoudness for each new audio session and released in onDestroy.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public DefaultBandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;

    /** Sleep timer (PlayerCountdownTimer kind 1), started once the stream is ready. */
    public CountDownTimer countDownTimer;
    /** Time left on the sleep timer. */
    public long durationMillis;
    public long timerDuration;
    /** No sleep timer starts while this is set (picture-in-picture). */
    public boolean timerBlocked;
    public boolean timerDone;

    /** Playback error count: 1 when fine, up to 5 retries. */
    public int errorCount = 1;
    /** Resize step of LivePlayerClickListener 6: 1 fit, 2 fill, 3 zoom. */
    public int resizeMode = 1;
    /** Stream format picked in the "ask" dialog: 1 HLS, 2 TS, 0 until picked. */
    public int askedFormat = 0;

    /**
     * Read once at creation; it controls focus requests for D-pad navigation and whether
     * unplugging headphones pauses playback.
     */
    public boolean isTvBox;
    public boolean isInPipMode = false;
    /**
     * Mirrors controlsPanel visibility; only showControlsPanel sets it, and the back callback
     * reads it to decide what to close.
     */
    public boolean isInfoPanelShown = false;
    public boolean controllerVisible;
    public boolean controllerFullyVisible;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_exo_player_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        statusHelper = new ApiClient(this);
        dbHelper = new FavoritesRepo(this);
        sharedPref = new SharedPref(this);
        isTvBox = DeviceUtils.isTvBox(this);

        // Minutes to milliseconds; for example, a 30-minute setting gives 1,800,000 ms.
        timerDuration = AppConfig.sleepMinutes * 60000L;
        durationMillis = timerDuration;

        playerView = findViewById(R.id.live_player_view);
        loadingView = findViewById(R.id.live_loading);
        errorLayout = findViewById(R.id.live_error);
        topLayout = findViewById(R.id.live_top);
        bottomLayout = findViewById(R.id.live_bottom);
        titleView = findViewById(R.id.live_title);
        playButton = findViewById(R.id.live_play);
        subtitleButton = findViewById(R.id.live_subtitle);
        favButton = findViewById(R.id.live_fav);
        channelPanel = findViewById(R.id.live_channel_panel);
        channelListView = findViewById(R.id.live_channel_list);
        controlsPanel = findViewById(R.id.live_controls_panel);
        epgPanel = findViewById(R.id.live_epg_panel);
        epgLoadingView = findViewById(R.id.live_epg_loading);
        epgNowView = findViewById(R.id.live_epg_now);
        epgNextView = findViewById(R.id.live_epg_next);

        // The player is built as the movie player builds its own.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
        // The bandwidth meter must exist first because the HTTP factory reports transfers to it,
        // and the player's media source factory wraps this data source factory.
        dataSourceFactory = createDataSourceFactory();
        DefaultExtractorsFactory extractorsFactory = PlayerSetup.createExtractorsFactory();
        // The hardware-decoding setting is applied only here, so a change takes effect the next
        // time this screen is created.
        DefaultRenderersFactory renderersFactory = PlayerSetup.createRenderersFactory(this, sharedPref.isHardwareDecoding());
        DefaultTrackSelector trackSelector = PlayerSetup.createTrackSelector(this);
        exoPlayer = new ExoPlayer.Builder(this, renderersFactory)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory))
                .build();
        // Passing true makes the player request and handle audio focus itself.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), true);
        // On phones and tablets playback pauses when audio output becomes noisy, such as when
        // headphones are unplugged; TV boxes keep playing.
        exoPlayer.setHandleAudioBecomingNoisy(!isTvBox);

        playerView.setPlayer(exoPlayer);
        PlayerSetup.configurePlayerView(this, playerView);
        playerView.setControllerVisibilityListener(new LivePlayerVisibilityListener(this));

        // Kept in a field so onDestroy can remove the same listener instance before releasing the
        // player.
        playerListener = new PlayerEventListener(this, 1);
        exoPlayer.addListener(playerListener);

        findViewById(R.id.live_subtitle).setOnClickListener(new LivePlayerClickListener(this, 0));
        playButton.setOnClickListener(new LivePlayerClickListener(this, 1));
        favButton.setOnClickListener(new LivePlayerClickListener(this, 2));
        findViewById(R.id.live_prev).setOnClickListener(new LivePlayerClickListener(this, 3));
        findViewById(R.id.live_next).setOnClickListener(new LivePlayerClickListener(this, 4));
        View multiButton = findViewById(R.id.live_multi);
        multiButton.setOnClickListener(new LivePlayerClickListener(this, 5));
        // The button always has its listener, but it is visible only when sharedPref.isScreen() is
        // true.
        multiButton.setVisibility(sharedPref.isScreen() ? View.VISIBLE : View.GONE);
        findViewById(R.id.live_resize).setOnClickListener(new LivePlayerClickListener(this, 6));
        findViewById(R.id.live_more).setOnClickListener(new LivePlayerClickListener(this, 7));
        findViewById(R.id.live_close).setOnClickListener(new LivePlayerClickListener(this, 8));
        findViewById(R.id.live_list).setOnClickListener(new LivePlayerClickListener(this, 9));
        findViewById(R.id.live_tracks).setOnClickListener(new LivePlayerClickListener(this, 10));
        findViewById(R.id.live_controls_close).setOnClickListener(new LivePlayerClickListener(this, 11));
        findViewById(R.id.live_controls_tracks).setOnClickListener(new LivePlayerClickListener(this, 12));
        findViewById(R.id.live_epg).setOnClickListener(new LivePlayerClickListener(this, 13));
        findViewById(R.id.live_retry).setOnClickListener(new LivePlayerClickListener(this, 14));
        // Closing the guide goes through showEpgPanel(false), which also cancels a pending guide
        // request.
        findViewById(R.id.live_epg_close).setOnClickListener(v -> showEpgPanel(false));
        findViewById(R.id.live_channel_close).setOnClickListener(v -> channelPanel.setVisibility(View.GONE));

        channelListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter shares AppConfig.liveList, and its stateIndex marks the channel now playing.
        channelAdapter = new ContentAdapter(this, AppConfig.liveList, new LivePlayerVisibilityListener(this));
        channelListView.setAdapter(channelAdapter);

        // One back press closes only the topmost open layer, in the order side list, guide,
        // controls panel; the screen finishes only when none is open.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Open panels close first, then the player.
                if (channelPanel.getVisibility() == View.VISIBLE) {
                    channelPanel.setVisibility(View.GONE);
                } else if (epgPanel.getVisibility() == View.VISIBLE) {
                    showEpgPanel(false);
                } else if (isInfoPanelShown) {
                    showControlsPanel(false);
                } else {
                    finish();
                }
            }
        });

        // onCreate already runs on the UI thread, so runOnUiThread runs this task immediately
        // rather than queuing it.
        runOnUiThread(new TaskRunnable(this, 12));
    }

    public final DataSource.Factory createDataSourceFactory() {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to media3's default agent string built by
        // Util.getUserAgent.
        httpFactory.setUserAgent(sharedPref.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayerDemo") : sharedPref.getUserAgent());
        httpFactory.setTransferListener(bandwidthMeter);
        // Allows redirects between http and https, which the HTTP data source rejects by default.
        httpFactory.setAllowCrossProtocolRedirects(true);
        // DefaultDataSource routes http and https URIs through httpFactory and handles local
        // schemes such as file and content itself.
        return new DefaultDataSource.Factory(this, httpFactory);
    }

    /**
     * Stream URL of a channel: the playlist entry's own URL, or the panel's
     * {server}live/{user}/{pass}/{streamId} with .m3u8 for format 1 (HLS) and .ts otherwise.
     */
    public static String buildStreamUrl(SharedPref sharedPref, PosterItem item, int format) {
        // A playlist login, or a channel without a stream id, plays the entry's own URL unchanged,
        // whatever the format.
        if ("playlist".equals(sharedPref.getLoginType()) || item.streamId == null || item.streamId.isEmpty()) {
            return item.url;
        }
        // The server URL is joined directly to "live/", so it must end with a slash; for example,
        // server S, user "u", password "p", stream "42" and format 1 give S + "live/u/p/42.m3u8",
        // and any other format gives the same URL ending in ".ts".
        return sharedPref.getServerURL("") + "live/"
                + sharedPref.getUserName() + "/"
                + sharedPref.getPassword() + "/"
                + item.streamId + (format == 1 ? ".m3u8" : ".ts");
    }

    /** Plays the current channel (AppConfig.livePosition). */
    public final void loadMedia() {
        ArrayList<PosterItem> channels = AppConfig.liveList;
        // An empty list or an out-of-range position shows an error toast and leaves the player as
        // it was.
        if (channels.isEmpty() || AppConfig.livePosition < 0 || AppConfig.livePosition >= channels.size()) {
            Toasty.makeText(this, true, getString(R.string.err_no_data_found), Toasty.ERROR);
            return;
        }
        PosterItem item = channels.get(AppConfig.livePosition);
        // Falls back to the channel name when the title is null or empty.
        titleView.setText(item.title == null || item.title.isEmpty() ? item.name : item.title);
        // The favourite icon is looked up by stream id in the "fav_live" table each time a channel
        // loads.
        favButton.setImageResource(dbHelper.isFav("fav_live", item.streamId) ? R.drawable.live_remove_fav : R.drawable.live_add_fav);

        boolean isPlaylist = "playlist".equals(sharedPref.getLoginType());
        // Playlist logins skip the connectivity check; panel logins stop here with a toast when
        // offline.
        if (!isPlaylist && !NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.err_no_internet), Toasty.ERROR);
            return;
        }
        int format = sharedPref.getLiveFormat();
        // Format 0 means ask. The first call shows the dialog and returns; the answer is cached in
        // askedFormat, so later channels on this screen reuse it.
        if (!isPlaylist && format == 0) {
            if (askedFormat == 0) {
                askFormat();
                return;
            }
            format = askedFormat;
        }

        // The error view is hidden and the loader shown before preparing, so a previous failure
        // does not stay on screen during the new attempt.
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(buildStreamUrl(sharedPref, item, format))));
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();

        // Adds the channel to the recent list, capped at the live limit from settings.
        dbHelper.addRecent("recent_live", item, sharedPref.getLiveLimit());
        if (channelAdapter != null) {
            channelAdapter.stateIndex = AppConfig.livePosition;
            channelAdapter.notifyDataSetChanged();
        }
        // The guide is refreshed only when its panel is open; otherwise it loads when the panel is
        // next shown.
        if (epgPanel.getVisibility() == View.VISIBLE) {
            loadEpg(item);
        }
    }

    /** The live_format setting is "ask": the format is asked once per screen, then the channel plays. */
    public final void askFormat() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.player_live_format_title)
                .setItems(R.array.player_live_formats, (dialog, which) -> {
                    // which is the 0-based row of the array, so the first row becomes 1 (HLS) and
                    // the second becomes 2 (TS), matching buildStreamUrl. Dismissing the dialog
                    // leaves askedFormat at 0, so the next loadMedia asks again.
                    askedFormat = which + 1;
                    loadMedia();
                })
                .show();
    }

    /** Plays the channel picked in the side list (OptionsCallback 10 sets AppConfig.livePlayPosition). */
    public final void playChannel() {
        // Copies the side list's pick into the playing position; errorCount restarts so retries
        // are counted per channel.
        AppConfig.livePosition = AppConfig.livePlayPosition;
        errorCount = 1;
        channelPanel.setVisibility(View.GONE);
        loadMedia();
    }

    public final void playNext() {
        int size = AppConfig.liveList.size();
        if (size == 0) {
            return;
        }
        // Wraps from the last channel to the first; for example, with 5 channels position 4
        // becomes 0.
        AppConfig.livePosition = (AppConfig.livePosition + 1) % size;
        errorCount = 1;
        loadMedia();
    }

    public final void playPrevious() {
        int size = AppConfig.liveList.size();
        if (size == 0) {
            return;
        }
        // Adding size keeps the operand non-negative, since Java's % keeps the sign; for example,
        // with 5 channels position 0 becomes (0 - 1 + 5) % 5 = 4.
        AppConfig.livePosition = (AppConfig.livePosition - 1 + size) % size;
        errorCount = 1;
        loadMedia();
    }

    /** The retry button of the error view: counting starts again. */
    public final void retryPlayback() {
        errorCount = 1;
        loadMedia();
    }

    /** Shows or hides the side list of channels, with the current channel highlighted. */
    public final void openChannelList() {
        // The same call toggles the list: if it is already open, it only closes it.
        if (channelPanel.getVisibility() == View.VISIBLE) {
            channelPanel.setVisibility(View.GONE);
            return;
        }
        // The controller is hidden so it does not overlap the panel, and the list scrolls so the
        // highlighted channel is in view.
        playerView.hideController();
        channelAdapter.stateIndex = AppConfig.livePosition;
        channelAdapter.notifyDataSetChanged();
        channelListView.scrollToPosition(AppConfig.livePosition);
        channelPanel.setVisibility(View.VISIBLE);
        // On a TV box, focus moves into the list so the D-pad can pick a channel at once.
        if (isTvBox) {
            channelListView.requestFocus();
        }
    }

    /** Audio and subtitle tracks of the stream, in the player sheet. */
    public final void openTracksDialog() {
        new PlayerSheet(this, exoPlayer).show();
    }

    /** The panel with the subtitle, resize, tracks and multi-screen controls. */
    public final void showControlsPanel(boolean show) {
        // The flag and the visibility are set together so the back callback sees the panel's real
        // state.
        isInfoPanelShown = show;
        controlsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            playerView.hideController();
            if (isTvBox) {
                controlsPanel.requestFocus();
            }
        }
    }

    /** The programme guide of the current channel (ApiTask kind 1 with the panel's short EPG). */
    public final void showEpgPanel(boolean show) {
        // Hiding also cancels the pending request, so a late reply does not update a closed panel.
        if (!show) {
            epgPanel.setVisibility(View.GONE);
            if (epgTask != null) {
                epgTask.cancel();
            }
            return;
        }
        playerView.hideController();
        epgPanel.setVisibility(View.VISIBLE);
        // The guide is loaded only when the current position is inside the list; otherwise the
        // panel opens with its previous content.
        if (!AppConfig.liveList.isEmpty() && AppConfig.livePosition < AppConfig.liveList.size()) {
            loadEpg(AppConfig.liveList.get(AppConfig.livePosition));
        }
    }

    public final void loadEpg(PosterItem item) {
        if (epgTask != null) {
            epgTask.cancel();
        }
        // For playlist logins or channels without a stream id, there is nothing to ask the panel,
        // so an empty guide is shown without a request.
        if ("playlist".equals(sharedPref.getLoginType()) || item.streamId == null || item.streamId.isEmpty()) {
            showEpg(new ArrayList<>());
            return;
        }
        epgTask = new ApiTask(this, new EpgResultHandler() {
            @Override
            public void onStart() {
                epgLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEpgLoaded(ArrayList<EpgItem> list) {
                // A reply arriving while the activity is finishing is dropped.
                if (!isFinishing()) {
                    showEpg(list);
                }
            }
        }, ApiClient.playerParams("get_short_epg", "stream_id", item.streamId, sharedPref.getUserName(), sharedPref.getPassword()));
        epgTask.execute();
    }

    /** The programme now and the next one, "start - end  title"; a dash when the guide is empty. */
    public final void showEpg(ArrayList<EpgItem> list) {
        // The loader is hidden on every path, including the empty guide.
        epgLoadingView.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            epgNowView.setText(getString(R.string.player_epg_empty));
            epgNextView.setText("-");
            return;
        }
        // The first entry is treated as the current programme and the second as the next; a
        // one-entry guide shows "-" for next.
        epgNowView.setText(epgLine(list.get(0)));
        epgNextView.setText(list.size() > 1 ? epgLine(list.get(1)) : "-");
    }

    private String epgLine(EpgItem item) {
        // The time format is read from settings on each line, and the title is decoded from Base64
        // and joined to the times with two spaces.
        boolean is24h = sharedPref.getTimeFormat();
        return FormatUtils.getTimestamp(item.start, is24h) + " - " + FormatUtils.getTimestamp(item.end, is24h)
                + "  " + EncrypterUtils.decodeBase64(item.title);
    }

    public final void setLoudness(int audioSession) {
        try {
            // Session ids of 0 or below are ignored. The old enhancer is released before a new one
            // is made, so only one is held; if creation throws, the field is left null.
            if (audioSession <= 0) return;
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = new LoudnessEnhancer(audioSession);
        } catch (Exception e) {
            loudnessEnhancer = null;
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        isInPipMode = isInPictureInPictureMode;
        // The sleep timer is blocked for exactly as long as picture-in-picture lasts.
        timerBlocked = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            playerView.hideController();
        }
    }

    /** The media-pause key (also the sleep timer's pause action) pauses the channel. */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The media-pause key is consumed here: playback pauses and the button switches to its
        // play icon.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && exoPlayer != null) {
            exoPlayer.pause();
            playButton.setImageResource(R.drawable.playback_play);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // In picture-in-picture the activity is paused but still visible, so playback continues
        // there.
        if (exoPlayer != null && !isInPictureInPictureMode()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning to the screen always resumes playback, whatever its state before leaving.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onDestroy() {
        // The listener is removed before release, and the field is then nulled so the null checks
        // in onPause, onResume and onKeyDown skip the released player.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (epgTask != null) {
            epgTask.cancel();
        }
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.release();
            exoPlayer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }
}
