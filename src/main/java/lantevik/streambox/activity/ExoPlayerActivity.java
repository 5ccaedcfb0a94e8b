/*
 * Plays one video per launch through a Media3 ExoPlayer, steered almost everywhere by the intent's
 * player_type string ("movie", "episodes", "single", "local" or "download"). onCreate reads the
 * intent extras, picks a decrypting data source for "download" or an HTTP-backed one otherwise,
 * builds the player, media session and controller view, and registers listeners. loadMedia turns
 * the type into a URI, createMediaSource picks a source class from the URI's inferred content
 * type, and the player is then seeked and prepared. Lifecycle callbacks pause and resume playback,
 * and onDestroy saves movie progress before releasing the player, session and loudness effect. Key
 * handling, picture-in-picture, Cast and the episode list share the static AppConfig.episodes list
 * and its episodeIndex.
 */
package lantevik.streambox.activity;

import app.ui.adapter.ContentAdapter;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.BackPressHandler;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerControlView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ResultHandler;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.common.collect.ImmutableList;

import config.AppConfig;

import network.ApiClient;
import database.FavoritesRepo;

import helper.ActivityHelper;

import util.AppUtils;

import app.speedtest.SpeedTestHolder;

import items.EpisodeItem;
import items.MovieItem;

import app.ui.listeners.BatteryReceiver;
import listeners.ButtonClickListener;
import app.ui.listeners.PlayerEventListener;
import app.ui.listeners.VodPlayerVisibilityListener;
import listeners.PlayerRunnable;
import listeners.PlayerUiListener;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lantevik.streambox.R;
import lantevik.streambox.utils.player.CustomPlayerView;
import lantevik.streambox.utils.player.EncryptedDataSourceFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import playerui.BrightnessControl;
import playerui.CustomTrackNameProvider;

import prefs.SharedPref;

import setup.PlayerSetup;

import volume.VolumeHelper;

/**
 * Holds one player for the whole activity lifetime; most fields are public so that helper
 * listeners built with a reference to this activity can read and change them.
 */
public class ExoPlayerActivity extends BaseActivity {

    /**
     * Shared by every instance of the activity and installed as the JVM default cookie handler in
     * onCreate; ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the responding
     * host.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public String movieId = "";
    /**
     * Default extension used only until a "movie" intent overwrites it with the movie_container
     * extra.
     */
    public String containerExtension = ".mp4";
    public String movieRating = "";
    public String moviePoster = "";
    /**
     * Together with isInfoPanelShown, decides whether the back key closes an overlay
     * (hideOverlays) or leaves the screen.
     */
    public boolean isEpisodeListShown = false;
    public String videoUrl = "";
    /**
     * Built once in onCreate and only for the "download" type; it stays null for all other types.
     */
    public Cipher cipher = null;
    public SecretKeySpec secretKey;
    /**
     * Fixed key and IV material for decrypting downloaded files; both must match what encrypted
     * the file, so changing either makes existing downloads unreadable.
     */
    public final byte[] keyBytes = "@8374Qywer74@t6@".getBytes();
    public final byte[] ivBytes = "nstencryptiv1234".getBytes();

    /**
     * Set from the required player_type extra; every branch in onCreate, loadMedia,
     * createMediaSource and onDestroy compares against it.
     */
    public String playerType = "";
    public String videoTitle = "";
    
    public CustomPlayerView playerView;
    public ExoPlayer player;
    public LoudnessEnhancer loudnessEnhancer;
    public BatteryReceiver batteryReceiver;
    public SharedPref settings;
    public ApiClient statusHelper;
    public ProgressBar progressBar;
    /**
     * isPlayerLocked blocks the center, enter and D-pad seek keys in onKeyDown, while media keys
     * still work; isDetailsVisible lets a first back press on a TV box hide the controller instead
     * of finishing.
     */
    public boolean isDetailsVisible, isPlayerLocked;
    public LinearLayout episodeLayout;

    public int lastPosition = 0;
    public int speedIndex = 1;
    /**
     * Sleep-timer length in milliseconds, from AppConfig.sleepMinutes; for example 30 minutes
     * gives 30 × 60000 = 1,800,000 ms.
     */
    public long durationMillis;
    /**
     * Cancelled in onDestroy so a running countdown cannot fire after the activity is gone.
     */
    public CountDownTimer sleepTimer;

    public AudioManager audioManager;
    /**
     * Mirrors the system PiP state; updated only in onPictureInPictureModeChanged.
     */
    public boolean isInPipMode = false;
    public boolean isInfoPanelShown = false;

    /**
     * Given to the HTTP data source as its transfer listener so that media downloads feed the
     * bandwidth estimate.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    /**
     * Chosen once in onCreate; createMediaSource reads it for every source type except RTSP.
     */
    public DataSource.Factory dataSourceFactory;
    public FavoritesRepo recentDb;
    public PlayerEventListener playerListener;
    public MediaSession mediaSession;

    /**
     * Computed once; on TV boxes the battery icon, info button, fullscreen toggle and Cast button
     * are hidden and the becoming-noisy pause is turned off.
     */
    public boolean isTvBox;

    /** Chromecast */
    public CastContext castContext;
    /**
     * castContext and sessionManager stay null when the Cast button is not set up, which makes
     * onPause and onResume skip the Cast listener calls.
     */
    public SessionManager sessionManager;
    public CastSession castSession;
    /**
     * Added to the Cast session manager in onResume and removed in onPause, so it is registered
     * only while the activity is in the foreground.
     */
    public final SpeedTestHolder sessionListener = new SpeedTestHolder(this,24);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player screen is locked to landscape regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        androidx.activity.EdgeToEdge.enable(this);

        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);
        ActivityHelper.setupKeyboard(this);

        // From API 35 the system may draw a contrast scrim behind the navigation bar; turning it
        // off keeps the edge-to-edge video unobstructed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // These helpers need the activity context, so they are built here rather than as field
        // initialisers.
        statusHelper = new ApiClient(this);
        recentDb = new FavoritesRepo(this);
        settings = new SharedPref(this);
        isTvBox = DeviceUtils.isTvBox(this);

        // Get arguments from intent
        Intent args = getIntent();
        // The caller must supply player_type: a missing extra yields null and the equals call
        // throws. "episodes" reads no extras here because loadMedia takes its data from
        // AppConfig.episodes.
        playerType = args.getStringExtra("player_type");
        if (playerType.equals("movie")) {
            movieId = args.getStringExtra("movie_id");
            videoTitle = args.getStringExtra("movie_title");
            containerExtension = args.getStringExtra("movie_container");
            movieRating = args.getStringExtra("movie_rating");
            moviePoster = args.getStringExtra("movie_poster");
        } else if (playerType.equals("local") || playerType.equals("single") || playerType.equals("download")) {
            // "local", "single" and "download" carry a ready URL; "movie" builds its URL later in
            // loadMedia from the server settings.
            videoTitle = args.getStringExtra("video_name");
            videoUrl = args.getStringExtra("video_url");
        }

        progressBar = findViewById(R.id.pb_stream);
        episodeLayout = findViewById(R.id.ll_next_episode);
        // Hidden at start; loadMedia shows it only when a later episode exists.
        episodeLayout.setVisibility(View.GONE);

        durationMillis = AppConfig.sleepMinutes * 60000L;

        // Reinstalls the shared static manager if another handler is the default. For non-download
        // types createDataSourceFactory runs right after and installs its own new manager, so the
        // static one stays default only for "download".
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Context applicationContext = getApplicationContext();
        // One meter for the activity, shared by the data source factories built below.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(applicationContext).build();

        // "download" files are read through AES in CTR mode; CTR is a stream mode, so NoPadding
        // fits ciphertext of any length.
        if (playerType.equals("download")) {
            if (cipher == null) {
                secretKey = new SecretKeySpec(keyBytes, "AES");
                try {
                    // If getInstance or init throws, the error is only logged and execution
                    // continues to the factory below.
                    cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
                } catch (Exception e) {
                    Log.e("ExoPlayerActivity", "Error onCreate mCipher: ", e);
                }
            }
            dataSourceFactory = new EncryptedDataSourceFactory(cipher, secretKey, new IvParameterSpec(ivBytes), bandwidthMeter);
        } else {
            // true attaches the bandwidth meter as the transfer listener.
            dataSourceFactory = createDataSourceFactory(true);
        }

        // Initialize player
        final DefaultExtractorsFactory extractorsFactory = PlayerSetup.createExtractorsFactory();

        // Hardware decoding is on unless the user turned off the hardware_decoding preference.
        DefaultRenderersFactory renderersFactory = PlayerSetup.createRenderersFactory(this, settings.prefs.getBoolean("hardware_decoding", true));

        DefaultTrackSelector trackSelector = PlayerSetup.createTrackSelector(this);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);

        builder.setTrackSelector(trackSelector);
        // This factory serves items set as MediaItems; loadMedia instead passes a ready
        // MediaSource from createMediaSource.
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));

        player = builder.build();

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();

        // true lets the player handle audio focus, pausing or ducking when another app takes it.
        player.setAudioAttributes(audioAttributes, true);
        // On phones, playback pauses when headphones are unplugged; TV boxes skip this.
        player.setHandleAudioBecomingNoisy(!isTvBox);

        // Media3 rejects a second session with the same ID for the same app, so any earlier
        // session is released first.
        if (mediaSession != null) {
            mediaSession.release();
        }

        // The session exposes the player to system media controls; the empty lists mean no custom
        // buttons. A failure is swallowed, leaving mediaSession null, which onDestroy checks.
        try {
            mediaSession = new MediaSession.Builder(
                    this,
                    player)
                    .setCustomLayout(ImmutableList.of())
                    .setMediaButtonPreferences(ImmutableList.of())
                    .setCommandButtonsForMediaItems(ImmutableList.of())
                    .setCallback(new MediaSession.Callback() {})
                    .setExtras(new Bundle())
                    .setSessionExtras(new Bundle())
                    .setBitmapLoader(new CacheBitmapLoader(new DataSourceBitmapLoader(this)))
                    .build();
        } catch (Exception e) {
        }

        playerView = findViewById(R.id.exo_player_view);
        playerView.setPlayer(player);

        // Both buttons default to shown unless the user turned them off in preferences.
        playerView.setShowVrButton(settings.prefs.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(settings.prefs.getBoolean("ui_player_subtitle", true));

        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        // A tap on the video does not hide the controls; auto-show stays on so they appear on
        // playback state changes.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        BrightnessControl brightnessControl = new BrightnessControl(this);
        playerView.setBrightnessControl(brightnessControl);

        playerView.setControllerVisibilityListener(new PlayerUiListener(this));

        if (playerView != null) {
            try {
                PlayerControlView trackSelectorView =  playerView.findViewById(R.id.exo_controller);
                CustomTrackNameProvider customTrackNameProvider = new CustomTrackNameProvider(getResources());

                // The controller keeps its track name provider in a private field
                Field trackNameProviderField = PlayerControlView.class.getDeclaredField("trackNameProvider");
                // If a library update renames or removes the field, NoSuchFieldException is logged
                // and the controller keeps its default track names.
                trackNameProviderField.setAccessible(true);
                trackNameProviderField.set(trackSelectorView, customTrackNameProvider);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            } catch (Exception e) {
                Log.e("PlayerUtils", "Unexpected error setting track name provider", e);
            }
        }

        // Runs after the buttons and reflection above so its setup applies to the fully configured
        // view.
        PlayerSetup.configurePlayerView(this, playerView);

        // Player listeners
        playerListener = new PlayerEventListener(this, 0);
        // Removed in onDestroy before the player is released.
        player.addListener(playerListener);

        ImageView batteryView = findViewById(R.id.exo_battery);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level at
        // registration; it is unregistered in onDestroy.
        if (!isTvBox) {
            batteryReceiver = new BatteryReceiver(batteryView, 0);
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, filter);
        } else {
            batteryView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.player_content).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.exo_lock).setOnClickListener(new ButtonClickListener(this, 1));
        findViewById(R.id.exo_forkscreen).setOnClickListener(new ButtonClickListener(this, 2));
        ImageView btnInfo = findViewById(R.id.exo_info);
        // TV boxes get no info button, so toggleInfoPanel is reachable there only through other
        // paths.
        if (!isTvBox) {
            btnInfo.setOnClickListener(new ButtonClickListener(this, 3));
        } else {
            if (btnInfo.getVisibility() != View.GONE) {
                btnInfo.setVisibility(View.GONE);
            }
        }

        // The episodes button and next-episode bar are wired only for the "episodes" type; the bar
        // stays hidden until loadMedia shows it.
        if (playerType.equals("episodes")) {
            episodeLayout.setVisibility(View.GONE);
            episodeLayout.setOnClickListener(new ButtonClickListener(this, 4));
            findViewById(R.id.exo_episodes).setVisibility(View.VISIBLE);
            findViewById(R.id.exo_episodes).setOnClickListener(new ButtonClickListener(this, 5));
        }

        ImageView pipView = findViewById(R.id.exo_pip);
        // The PiP button appears only when isPictureInPictureSupported holds, which matches the
        // guard inside enterPictureInPicture.
        if (isPictureInPictureSupported()) {
            pipView.setVisibility(View.VISIBLE);
            pipView.setOnClickListener(new ButtonClickListener(this, 6));
        } else {
            pipView.setVisibility(View.GONE);
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes the runnable
        // immediately rather than queueing it.
        runOnUiThread(new PlayerRunnable(this, 0));

        if (isTvBox) {
            findViewById(R.id.exo_forkscreen).setVisibility(View.GONE);
        }

        MediaRouteButton mCast = findViewById(R.id.media_route_button);
        // No Cast button for TV boxes or the "local" and "download" types; castContext stays null
        // on these paths.
        if (isTvBox || "local".equals(playerType) || "download".equals(playerType)) {
            mCast.setVisibility(View.GONE);
        } else {
            try {
                castContext = CastContext.getSharedInstance(this);
                sessionManager = castContext.getSessionManager();
                // Binds the button to the Cast framework so it shows routes and opens the device
                // picker.
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mCast);
                mCast.setVisibility(View.VISIBLE);
            } catch (RuntimeException e) {
                // Without Google Play services and its cast module there is no cast device to
                // offer, so the button stays hidden and playback goes on locally.
                castContext = null;
                // sessionManager may already be set if only setUpMediaRouteButton failed, but
                // castContext being null is enough for onPause and onResume to skip it.
                mCast.setVisibility(View.GONE);
            }
        }

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        BackPressHandler onBackPressedCallback = new BackPressHandler(this, 4);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Builds a DefaultDataSource.Factory that reads file, asset and content URIs directly and
     * sends http and https through the configured HTTP factory. setListener false leaves the
     * transfer listener null, so those loads do not feed the bandwidth meter.
     */
    public final DefaultDataSource.Factory createDataSourceFactory(boolean setListener) {
        DefaultBandwidthMeter bandwidthMeter = null;
        if (setListener) {
            bandwidthMeter = this.bandwidthMeter;
        }
        // Each call installs a fresh cookie manager as the JVM default, replacing whichever
        // handler was set before, including the shared static one.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to Media3's default string built from the app
        // name and the given label.
        httpFactory.setUserAgent(settings.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayerDemo") : settings.getUserAgent());
        httpFactory.setTransferListener(bandwidthMeter);
        // Allows redirects that switch between http and https, which the default HTTP factory
        // refuses.
        httpFactory.setAllowCrossProtocolRedirects(true);
        // A 302 redirect on a POST keeps the POST method instead of turning it into a GET.
        httpFactory.setKeepPostFor302Redirects(true);
        return new DefaultDataSource.Factory(this, httpFactory);
    }

    /**
     * Util.inferContentType maps the URI to C.CONTENT_TYPE_DASH (0), SS (1), HLS (2), RTSP (3) or
     * OTHER (4); for example ".../list.m3u8" gives 2 and HLS, while ".../42.mp4" gives 4 and the
     * progressive branch.
     */
    public final MediaSource createMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        
        MediaItem mediaItem = MediaItem.fromUri(uri);

        // "download" is always progressive regardless of the inferred type, and reads through the
        // decrypting dataSourceFactory set in onCreate.
        if (playerType.equals("download")) {
            // Progressive source reading through the decrypting data source
            DataSource.Factory mediaDataSourceFactory = dataSourceFactory;
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaExtractor.Factory progressiveFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
            Object drmLock = new Object();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            // MediaItem.fromUri sets no DRM configuration, so the DRM_UNSUPPORTED branch is the
            // one taken for these items.
            MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
            DrmSessionManager drmSessionManager;
            if (drmConfiguration == null) {
                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            } else {
                synchronized (drmLock) {
                    if (!drmConfiguration.equals(null)) {
                        drmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                    } else {
                        drmSessionManager = null;
                    }
                }
            }
            // Progressive loading re-checks whether to keep buffering after every 1048576 bytes (1
            // MiB).
            return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, progressiveFactory).setDrmSessionManagerProvider(item -> drmSessionManager).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
        }

        return switch (type) {
            // DASH and SmoothStreaming fetch chunks through the metered factory but manifests
            // through a new unmetered one; each createDataSourceFactory call here also replaces
            // the default cookie handler.
            case 0 -> new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
            case 1 -> new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
            case 2 -> new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            // RTSP uses its own transport and ignores dataSourceFactory, the user agent and the
            // bandwidth meter.
            case 3 -> new RtspMediaSource.Factory().createMediaSource(mediaItem);
            default -> {
                DataSource.Factory mediaDataSourceFactory = dataSourceFactory;
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaExtractor.Factory progressiveFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                // For an item without a DRM configuration the default provider returns
                // DRM_UNSUPPORTED, so clear content plays while encrypted content fails.
                DrmSessionManager drmSessionManager = drmProvider.get(mediaItem);
                yield new ProgressiveMediaSource.Factory(mediaDataSourceFactory, progressiveFactory).setDrmSessionManagerProvider(item -> drmSessionManager).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
            }
        };
    }

    // Load the media item into the player
    public final void loadMedia() {
        // Only "local" and "download" play without a network connection; all other types stop here
        // with a toast.
        if (!playerType.equals("local") && !playerType.equals("download") && !NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.err_no_internet), 0);
            return;
        }

        // "episodes" needs a non-empty shared list; loadMedia reads the entry at
        // AppConfig.episodeIndex.
        if (playerType.equals("episodes") && AppConfig.episodes.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.err_no_data_found), 0);
            return;
        }

        // Playback starts at 0 ms unless the "movie" branch finds a saved resume position.
        long seekPosition = 0;
        Uri uri = null;

        TextView titleTV = (TextView) findViewById(R.id.exo_title);

        switch (playerType) {
            case "single", "local", "download" -> {
                uri = Uri.parse(videoUrl);
                titleTV.setText(videoTitle);
            }

            case "movie" -> {
                // The movie URL is composed from the saved server URL, credentials, movie ID and
                // container extension; the resume position is looked up by movie ID and title.
                String playUrl = PlayerAPI.getMovieURL(settings.getServerURL(""), settings.getUserName(), settings.getPassword(), movieId, containerExtension);
                uri = Uri.parse(playUrl);
                seekPosition = recentDb.getSeekPosition("movie_seek", movieId,  videoTitle);
                titleTV.setText(videoTitle);
            }

            case "episodes" -> {
                // This branch always returns, so the player is not set up on the "episodes" path;
                // the request below is enqueued and its result goes to the ResultHandler callback
                // on OkHttp's thread.
                if (NetworkUtils.isConnected(this)) {
                    ArrayList<EpisodeItem> episodeItemList = AppConfig.episodes;
                    // With an empty list or no logged-in user nothing happens, and the method
                    // still returns without a message.
                    if (!episodeItemList.isEmpty() && settings.isLogged()) {
                        findViewById(R.id.exo_episodes).setOnClickListener(new ButtonClickListener(this, 7));

                        // AppConfig.episodeIndex must lie in 0..size-1, otherwise get throws
                        // IndexOutOfBoundsException.
                        titleTV.setText(episodeItemList.get(AppConfig.episodeIndex).title);

                        // The server URL is concatenated without a separator; with server "S/",
                        // user "u", password "p", ID "42" and extension "mkv" the result is
                        // "S/series/u/p/42.mkv", so the stored server URL must end with "/".
                        String play2Url = settings.getServerURL("") + "series/"
                                + settings.getUserName() + "/"
                                + settings.getPassword() + "/"
                                + episodeItemList.get(AppConfig.episodeIndex).episodeId
                                + "." + episodeItemList.get(AppConfig.episodeIndex).extension;

                        OkHttpClient client = new OkHttpClient();
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(play2Url);
                        Request request = requestBuilder.build();

                        client.newCall(request).enqueue(new ResultHandler(this, 21));

                        // The next-episode bar shows only if a later episode exists; with 3
                        // episodes, index 1 shows it and index 2 hides it.
                        if (AppConfig.episodeIndex < episodeItemList.size() - 1) {
                            episodeLayout.setVisibility(View.VISIBLE);
                        } else {
                            episodeLayout.setVisibility(View.GONE);
                        }

                        // saveRecentMovie only records the "movie" type, so this call stores
                        // nothing for episodes.
                        saveRecentMovie();
                    }
                    return;
                } else {
                    Toasty.makeText(this, true, getString(R.string.err_no_internet), 0);
                    return;
                }
            }

            // An unrecognised type sets only the title; uri stays null and the method returns
            // below without touching the player.
            default -> titleTV.setText(videoTitle);
        }

        if (uri == null) {
            return;
        }

        MediaSource mediaSource = createMediaSource(uri);

        // The order matters: the source is set first, the loudness effect is attached to the
        // player's audio session, the start position is applied, and playWhenReady is set before
        // prepare so playback begins as soon as enough is buffered.
        player.setMediaSource(mediaSource);
        setLoudness(player.getAudioSessionId());
        player.seekTo(seekPosition);
        player.setPlayWhenReady(true);
        player.prepare();

        // Reached only for the URI-based types; for "movie" it adds the title to the recents list.
        saveRecentMovie();
    }

    public final void saveRecentMovie() {
        try {
            // Only movies are recorded, under the "recent_movie" key; the list size comes from the
            // movie_limit preference, default 20. Any exception is swallowed.
            if (recentDb != null && playerType.equals("movie")) {
                MovieItem movie = new MovieItem(videoTitle, movieId, moviePoster, movieRating, "");
                recentDb.addRecent("recent_movie", movie, settings.prefs.getInt("movie_limit", 20));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used by every lifecycle callback; a null player (after onDestroy) is ignored.
     */
    public final void setPlayerActive(boolean active) {
        try {
            if (player == null) return;

            player.setPlayWhenReady(active);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Pairs with the addSessionManagerListener call in onResume.
        if (castContext != null && sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }

        // In picture-in-picture mode the playback goes on in the small window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below API 24 there is no PiP, so playback is always paused.
            if (!isInPictureInPictureMode()) {
                setPlayerActive(false);
            }
        } else {
            setPlayerActive(false);
        }
    }

    /**
     * Cleanup order: cancel the timer, unregister the receiver, save progress while the player
     * still exists, then close the effect session and release the player, session and enhancer.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        // Nulling the field keeps a second unregister from running, which would throw
        // IllegalArgumentException.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        try {
            // Progress is stored as position in ms and percent; 1,800,000 of 3,600,000 ms gives
            // 1,800,000 × 100 / 3,600,000 = 50. The 100L keeps the product in long range, and an
            // unknown duration (C.TIME_UNSET is negative) or zero stores 0.
            if (player != null && recentDb != null && playerType.equals("movie")) {
                recentDb.saveProgress(
                        String.valueOf(player.getCurrentPosition()),
                        String.valueOf(
                                player == null || player.getDuration() <= 0L
                                        ? 0
                                        : (int) (player.getCurrentPosition() * 100L / player.getDuration())),
                        movieId,
                        videoTitle
                );
            }
        } catch (Exception e) {
        }

        if (player != null) {
            // The close broadcast reads the player's audio session ID, so it must run before
            // release and before player is set to null.
            setAudioEffectSession(false);
            player.removeListener(playerListener);
            player.release();
            player = null;
        }

        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pairs with onPause: playback resumes whenever the activity returns to the foreground.
        setPlayerActive(true);

        // Re-registers the Cast listener removed in onPause.
        if (castContext != null && sessionManager != null) {
            sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pauses again even in PiP, since onStop means the window is no longer visible.
        setPlayerActive(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlayerActive(true);
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_player;
    }

    /** Enter PiP mode */
    public final void enterPictureInPicture() {
        // Checks device support first, then the per-app PiP permission, then player readiness;
        // each failed check returns without entering PiP.
        if (!isPictureInPictureSupported()) {
            Toasty.makeText(this, true, "PiP not supported or Player not ready", 0);
            return;
        }

        boolean hasPermission = false;
        // isPictureInPictureSupported already requires API 26, so this block always runs and
        // hasPermission reflects the app-op state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int mode;
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // API 29 added unsafeCheckOpNoThrow, which replaces the deprecated checkOpNoThrow used
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOps.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(),
                        getPackageName()
                );
            } else {
                mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(),
                        getPackageName()
                );
            }
            hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
        }

        // When the user has turned PiP off for this app, the app's PiP settings page opens and the
        // method returns; the user must try again after allowing it.
        if (!hasPermission) {
            Intent permissionIntent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            // Some devices have no such settings screen; then nothing is started.
            if (permissionIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(permissionIntent);
            }
            return;
        }

        if (player == null || playerView == null) {
            Toasty.makeText(this, true, "Player not ready", 0);
            return;
        }

        // Skipped when already in PiP, which avoids re-requesting the mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
            // Auto-show is turned off so the controls do not pop up in the small window;
            // onPictureInPictureModeChanged turns it back on when PiP ends.
            playerView.setControllerAutoShow(false);
            playerView.hideController();

            Format videoFormat = player.getVideoFormat();
            if (videoFormat != null) {
                int videoWidth = videoFormat.width;
                int videoHeight = videoFormat.height;

                View videoSurfaceView = playerView.getVideoSurfaceView();
                if (videoSurfaceView instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
                    if (videoWidth > 0 && videoHeight > 0) {
                        // Fixing the surface buffer to the video's pixel size lets the PiP window
                        // scale the video itself rather than the view's current size.
                        surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
                    }
                }
            }

            // Clamp the aspect ratio to the range that PiP accepts
            Rational maxRatio = new Rational(239, 100);
            // The platform rejects PiP aspect ratios outside about 1:2.39 and 2.39:1, so the ratio
            // is clamped to 100/239 ≈ 0.418 and 239/100 = 2.39; a 32:9 video (≈ 3.56) becomes
            // 2.39.
            Rational minRatio = new Rational(100, 239);
            Rational rationalScale = AppUtils.aspectRatio(videoFormat);

            if (rationalScale.floatValue() > maxRatio.floatValue())
                rationalScale = maxRatio;
            else if (rationalScale.floatValue() < minRatio.floatValue())
                rationalScale = minRatio;

            enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(rationalScale).build());
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The field is updated before the null check so it stays accurate even without a player
        // view.
        isInPipMode = isInPictureInPictureMode;

        if (playerView == null) return;

        // Leaving PiP restores the auto-show that enterPictureInPicture turned off and shows the
        // controls at once.
        if (isInPictureInPictureMode) {
            playerView.hideController();
        } else {
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pressing Home while a video is playing moves it into PiP; paused playback leaves the
        // screen normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPictureInPictureSupported()) {
            if (player != null && player.isPlaying()) {
                enterPictureInPicture();
            }
        }
    }

    /**
     * Both API 26 and the device's PiP feature are required; some TV and low-memory devices lack
     * the feature.
     */
    public final boolean isPictureInPictureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Showing needs a player with playWhenReady set and a known video format, otherwise a "nothing
     * found" toast appears; hiding always resets the padding and flags.
     */
    public final void toggleInfoPanel(boolean show) {
        if (show) {
            if (player == null) return;
            boolean isPlaying = player.getPlayWhenReady();
            boolean hasVideoFormat = (player.getVideoFormat() != null);

            if (isPlaying && hasVideoFormat) {
                playerView.hideController();
                // The padding in pixels shrinks the video area so the panel sits around it; hiding
                // sets it back to 0.
                playerView.setPadding(100, 100, 100, 100);
                isInfoPanelShown = true;
                // isInfoPanelShown is what makes the back key call hideOverlays instead of
                // leaving.
                findViewById(R.id.ll_restriction).setVisibility(View.VISIBLE);
                findViewById(R.id.exo_panel_close).setVisibility(View.VISIBLE);
                findViewById(R.id.exo_panel_close).setOnClickListener(new ButtonClickListener(this, 8));

                findViewById(R.id.exo_check).setOnClickListener(new ButtonClickListener(this, 9));

                // On TV boxes the D-pad needs a focused view, so focus goes to the panel's check
                // button.
                if (isTvBox) findViewById(R.id.exo_check).requestFocus();
                String title = AppUtils.formatTitle(player, false);
                ((TextView) findViewById(R.id.info_panel_title)).setText(title);
                String subTitle = AppUtils.formatSubtitle(player);
                ((TextView) findViewById(R.id.exo_subtitle)).setText(subTitle);
            } else {
                Toasty.makeText(this, true, getString(R.string.nothing_found_msg), 0);
            }
        } else {
            playerView.setPadding(0, 0, 0, 0);
            isInfoPanelShown = false;
            findViewById(R.id.exo_panel_close).setVisibility(View.GONE);
            findViewById(R.id.ll_restriction).setVisibility(View.GONE);
        }
    }

    public final void toggleEpisodeList(boolean show) {
        if (show) {
            playerView.hideController();
            // Same 100 px inset and close button as the info panel, but the close button gets a
            // different listener.
            playerView.setPadding(100, 100, 100, 100);
            isEpisodeListShown = true;
            findViewById(R.id.exo_panel_close).setVisibility(View.VISIBLE);
            findViewById(R.id.exo_panel_close).setOnClickListener(new ButtonClickListener(this, 10));
            RecyclerView recyclerView = findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // A new adapter over the shared AppConfig.episodes list is built each time the list
            // opens.
            ContentAdapter adapter = new ContentAdapter(this, AppConfig.episodes, new VodPlayerVisibilityListener(this));
            recyclerView.setAdapter(adapter);
            // The list opens scrolled to the current episode, and stateIndex marks it;
            // notifyDataSetChanged redraws rows after stateIndex is set so the mark shows.
            recyclerView.scrollToPosition(AppConfig.episodeIndex);
            adapter.stateIndex = AppConfig.episodeIndex;
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);

            if (isTvBox) recyclerView.requestFocus();
        } else {
            playerView.setPadding(0, 0, 0, 0);
            isEpisodeListShown = false;
            findViewById(R.id.exo_panel_close).setVisibility(View.GONE);
            findViewById(R.id.recyclerView).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The local copy and null check mean every case below can use the player; with no player
        // all keys go to the default handling.
        ExoPlayer player = this.player;
        if (player == null) return super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                return super.onKeyDown(keyCode, event);
            // Center, enter and game-pad confirm keys toggle playback only while unlocked; when
            // locked they fall to the default handling at the end.
            case KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_DPAD_CENTER:
                if (!isPlayerLocked){
                    togglePlayPause();
                    return true;
                }
                break;
            // Headset and media play/pause keys toggle playback even while the player is locked.
            case KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            // Fast-forward and right keys skip 10 s ahead, rewind and left skip 10 s back, both
            // only when unlocked.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isPlayerLocked){
                    seekBy(10000);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isPlayerLocked){
                    seekBy(-10000);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN:
                boolean volumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                // hasRepeatEvent is true only for the first press of a key, not its auto-repeats,
                // and is forced false when no loudness enhancer exists.
                boolean hasRepeatEvent = event.getRepeatCount() == 0;
                if (audioManager != null) {
                    if (playerView != null) {
                        // The pending hide of the volume overlay is cancelled so it stays visible
                        // while the key is in use; it is reposted with an 800 ms delay below.
                        playerView.removeCallbacks(playerView.hideOverlayRunnable);
                    }

                    int currentVolume = VolumeHelper.getVolume(this, false, audioManager);
                    int maxLimit = VolumeHelper.getVolume(this, true, audioManager);
                    boolean isAudioOn = currentVolume != 0;
                    if (loudnessEnhancer == null) {
                        hasRepeatEvent = false;
                    }

                    // Once the stream is at its maximum, further up presses go to the
                    // loudness-enhancer boost; otherwise the system music volume is changed one
                    // step.
                    if ((currentVolume == maxLimit) && volumeUp) {
                        VolumeHelper.boostVolume(playerView, loudnessEnhancer, volumeUp, hasRepeatEvent, maxLimit);
                    } else {
                        VolumeHelper.adjustVolume(this, audioManager, playerView, volumeUp, currentVolume);
                    }

                    if (playerView != null) {
                        playerView.setIconVolume(isAudioOn);
                        playerView.setHighlight(false);
                        playerView.postDelayed(playerView.hideOverlayRunnable, 800L);
                    }
                }
                // Volume keys are always consumed, even without an AudioManager, so the system's
                // own volume change and panel do not run.
                return true;
            // With an overlay open, back only closes it. Otherwise a phone finishes at once, while
            // a TV box playing with details visible first hides the controller and needs a second
            // press.
            case KeyEvent.KEYCODE_BACK:
                if (!isInfoPanelShown && !isEpisodeListShown) {
                    if (!DeviceUtils.isTvBox(this)){
                        finish();
                        return true;
                    }
                    if (player != null && player.isPlaying()) {
                        if (isDetailsVisible) {
                            playerView.hideController();
                            isDetailsVisible = false;
                            return true;
                        }
                        finish();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                } else {
                    hideOverlays();
                    return true;
                }
            // Keys not handled above get the activity's normal handling.
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Reached by the cases that break because the player is locked.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        CustomPlayerView playerView = this.playerView;
        if (playerView == null) {
            return super.onKeyUp(keyCode, event);
        } else {
            switch (keyCode) {
                // Only back and volume down schedule the 800 ms overlay hide on key release;
                // volume up relies on the hide posted in onKeyDown.
                case KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_DOWN:
                    playerView.postDelayed(playerView.hideOverlayRunnable, 800L);
            }

            return super.onKeyUp(keyCode, event);
        }
    }

    /** Toggle play/pause with correct state checking */
    public final void togglePlayPause() {
        // Expects a non-null player; onKeyDown checks this before calling.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /** Seek by time with position bounds checking */
    public final void seekBy(long offsetMs) {
        try {
            if (player == null) return;
            long currentPosition = player.getCurrentPosition();
            // A live or not-yet-prepared stream reports C.TIME_UNSET, and the seek is skipped.
            long duration = player.getDuration();

            // Duration not known yet
            if (duration == C.TIME_UNSET) return;

            // The target is clamped to 0..duration; at 5,000 ms a −10,000 ms skip lands on 0, and
            // at 3,595,000 of 3,600,000 ms a +10,000 ms skip lands on 3,600,000.
            long targetPosition = Math.max(0L, Math.min(currentPosition + offsetMs, duration));
            player.seekTo(targetPosition);
        } catch (Exception e) {
        }
    }

    /** Hide the episode list or the info panel */
    public final void hideOverlays() {
        // The episode list takes precedence; only one overlay is closed per call.
        if (isEpisodeListShown) {
            toggleEpisodeList(false);
        } else if (isInfoPanelShown) {
            toggleInfoPanel(false);
        }
    }

    public final void setLoudness(int audioSession) {
        try {
            // A non-positive session ID means no audio session exists yet, so no effect is
            // created.
            if (audioSession <= 0) return;
            // The previous enhancer holds a native audio effect and is released before a new one
            // replaces it.
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = new LoudnessEnhancer(audioSession);
            // Announces the session to audio-effect apps such as equalizers.
            setAudioEffectSession(true);
        } catch (Exception e) {
            // Leaves the field null, which makes onKeyDown pass a false hasRepeatEvent to the
            // boost code.
            loudnessEnhancer = null;
        }
    }

    /** Plays the episode picked in the episode list (OptionsCallback 14 sets AppConfig.playPosition). */
    public final void playVideo() {
        // The index is set before loadMedia runs because loadMedia reads AppConfig.episodeIndex.
        AppConfig.episodeIndex = AppConfig.playPosition;
        toggleEpisodeList(false);
        loadMedia();
    }

    public final void playNextEpisode() {
        // With 5 episodes and index 3 the index becomes 4 and loads; at index 4, or for other
        // types, the next-episode bar is just hidden.
        if (playerType.equals("episodes") && (AppConfig.episodeIndex < AppConfig.episodes.size() - 1)) {
            // The shared index is advanced in place, so the episode list and Cast pick up the new
            // position.
            AppConfig.episodeIndex++;
            loadMedia();
        } else {
            episodeLayout.setVisibility(View.GONE);
        }
    }

    /** Chromecast */
    public final void castCurrentMedia() {
        // Needs a connected castSession, which this class only reads; a missing or disconnected
        // one gives a toast.
        if (castSession == null || !castSession.isConnected()) {
            Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        String videoUrl;
        // The receiver needs a network URL: movies and episodes build one from the server
        // settings, and other types send their intent URL as it is.
        if (playerType.equals("movie")) {
            videoUrl = PlayerAPI.getMovieURL(settings.getServerURL(""), settings.getUserName(), settings.getPassword(), movieId, containerExtension);
        } else if (playerType.equals("episodes")) {
            var episodes = AppConfig.episodes;
            var episode = episodes.get(AppConfig.episodeIndex);
            videoUrl = PlayerAPI.getEpisodeURL(settings.getServerURL(""), settings.getUserName(), settings.getPassword(), episode.episodeId, episode.extension);
            // The episode title overwrites videoTitle so the receiver's metadata shows the episode
            // name.
            videoTitle = episode.title;
        } else {
            videoUrl = this.videoUrl;
        }

        // Receivers show the title and use the app name as the subtitle.
        com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, videoTitle);
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, getString(R.string.app_name));

        // Sent as a buffered stream, with the MIME type guessed from the URL by FormatUtils.
        com.google.android.gms.cast.MediaInfo mediaInfo = new com.google.android.gms.cast.MediaInfo.Builder(videoUrl)
                .setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(FormatUtils.getMimeType(videoUrl)) // e.g., application/vnd.apple.mpegurl
                .setMetadata(movieMetadata)
                .build();

        com.google.android.gms.cast.MediaLoadOptions loadOptions = new com.google.android.gms.cast.MediaLoadOptions.Builder().setAutoplay(true).build();

        // A connected session can still lack a remote media client, for example before its media
        // channel is ready.
        if (castSession.getRemoteMediaClient() == null) {
            Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        // Loads and starts playback on the receiver; the local player is not paused here.
        castSession.getRemoteMediaClient().load(mediaInfo, loadOptions);
    }

    /** Open or close the audio effect control session of the player */
    public final void setAudioEffectSession(boolean enable) {
        // Open and close are sent as broadcasts so audio-effect apps can attach to or detach from
        // the player's audio session.
        Intent intent = new Intent(enable ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        // Reads the session ID from player, so this must run before the player is released or
        // nulled.
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (enable) {
            // The content type is only sent with the open broadcast, as the close broadcast needs
            // only the session and package.
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }

        try {
            // A failed broadcast is ignored; playback does not depend on it.
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
