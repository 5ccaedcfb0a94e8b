/*
 * Builds the channel list in onCreate, binds the four tiles' views into parallel arrays, applies
 * the arrangement and may fill tile one from the intent. A tap goes through selectScreen to a pick
 * dialog, then to playScreenOne to playScreenFour, and then to play(), which builds that tile's
 * ExoPlayer the first time. selectedScreen is the shared state: it decides which player has volume
 * 1 and which tile the dialog fills. All players pause and resume with the activity and are
 * released in onDestroy.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import config.AppConfig;

import database.FavoritesRepo;

import helper.ActivityHelper;

import items.PosterItem;

import lantevik.streambox.R;

import listeners.MultiScreenListener;

import prefs.SharedPref;

import setup.PlayerSetup;

/**
 * Up to four live channels at once. The screen_data setting (1 to 5) picks the arrangement of
 * the tiles; a tap on a tile picks the channel it plays. Only the selected tile is heard. Opened
 * from the live player (is_player true), the first tile starts with that channel (stream_id).
 */
public class MultipleScreenActivity extends BaseActivity {

    /**
     * Shared by every instance of this activity. The static block keeps only cookies from the
     * server that set them. onCreate installs this manager as the process-wide CookieHandler,
     * which HttpURLConnection-based requests, such as media3's default HTTP source, consult.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /** Stream URL each tile plays, null while the tile is empty. */
    public String screenOneStream;
    public String screenTwoStream;
    public String screenThreeStream;
    public String screenFourStream;

    /**
     * Per-tile arrays use index 0 to 3 for tiles 1 to 4, so index is the tile number minus 1. A
     * player slot stays null until that tile first plays something.
     */
    public final ExoPlayer[] players = new ExoPlayer[4];
    public final PlayerView[] playerViews = new PlayerView[4];
    public final View[] tiles = new View[4];
    public final ImageView[] addViews = new ImageView[4];
    public final ProgressBar[] loadingViews = new ProgressBar[4];

    /** The tile picked last, 1 to 4. */
    public int selectedScreen = 1;
    public SharedPref sharedPref;
    /**
     * Filled once in onCreate. The pick dialog lists it in this order, so a dialog position is
     * also an index here.
     */
    public ArrayList<PosterItem> channels;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_multiple_screen;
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

        // Compared by identity, so the default is replaced only when a different handler, or none,
        // is installed. RadioActivity installs its own manager the same way, so the default
        // follows whichever of the two screens was opened last.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        sharedPref = new SharedPref(this);

        // The channels of the live list the user came from, else every synced (or playlist) channel.
        if (!AppConfig.liveList.isEmpty()) {
            // A copy, so later changes to AppConfig.liveList do not shift the positions the dialog
            // maps back to.
            channels = new ArrayList<>(AppConfig.liveList);
        } else {
            FavoritesRepo favoritesRepo = new FavoritesRepo(this);
            // Playlist logins read the playlist table; every other login type reads all live
            // channels.
            channels = "playlist".equals(sharedPref.getLoginType()) ? favoritesRepo.getPlaylist() : favoritesRepo.getAllLive();
        }

        int[] tileIds = {R.id.ms_screen_one, R.id.ms_screen_two, R.id.ms_screen_three, R.id.ms_screen_four};
        int[] playerIds = {R.id.ms_player_one, R.id.ms_player_two, R.id.ms_player_three, R.id.ms_player_four};
        int[] addIds = {R.id.ms_add_one, R.id.ms_add_two, R.id.ms_add_three, R.id.ms_add_four};
        int[] loadingIds = {R.id.ms_loading_one, R.id.ms_loading_two, R.id.ms_loading_three, R.id.ms_loading_four};
        for (int i = 0; i < 4; i++) {
            tiles[i] = findViewById(tileIds[i]);
            playerViews[i] = findViewById(playerIds[i]);
            addViews[i] = findViewById(addIds[i]);
            loadingViews[i] = findViewById(loadingIds[i]);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable; array slot i belongs to tile i + 1.
            final int screen = i + 1;
            tiles[i].setOnClickListener(v -> selectScreen(screen));
        }
        // Must run after the loop, because applyLayout reads the tiles array.
        applyLayout(sharedPref.getScreenData());

        // Only tile one is filled from the intent. If no channel's streamId equals stream_id, or
        // stream_id is missing, every tile starts empty. Tile one is heard because selectedScreen
        // starts at 1.
        if (getIntent().getBooleanExtra("is_player", false)) {
            String streamId = getIntent().getStringExtra("stream_id");
            for (PosterItem item : channels) {
                if (item.streamId != null && item.streamId.equals(streamId)) {
                    playScreenOne(streamUrl(item));
                    break;
                }
            }
        }
        findViewById(R.id.ms_close).setOnClickListener(v -> finish());
    }

    /**
     * Arrangement by screen_data: 1 two side by side, 2 two stacked, 3 three (two above, one
     * below), 4 a grid of four, 5 one above and two below.
     */
    public final void applyLayout(int screenData) {
        // shown[i] tells whether tile i + 1 is visible. Any value outside 2 to 5, including 1,
        // falls to the default.
        boolean[] shown;
        switch (screenData) {
            case 2 -> shown = new boolean[]{true, false, true, false};
            case 3 -> shown = new boolean[]{true, true, true, false};
            case 4 -> shown = new boolean[]{true, true, true, true};
            case 5 -> shown = new boolean[]{true, false, true, true};
            default -> shown = new boolean[]{true, true, false, false};
        }
        for (int i = 0; i < 4; i++) {
            tiles[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
        }
        // ms_row_two is hidden only when tiles 3 and 4 are both hidden. For example, screen_data 1
        // gives {true, true, false, false}, so the row goes GONE.
        findViewById(R.id.ms_row_two).setVisibility(shown[2] || shown[3] ? View.VISIBLE : View.GONE);
    }

    /** A tile was tapped: it becomes the one heard, and its channel can be picked. */
    public final void selectScreen(int screen) {
        selectedScreen = screen;
        // Muting every other tile leaves exactly one audible. Tiles without a player yet are
        // skipped and get their volume when play() builds one.
        for (int i = 0; i < 4; i++) {
            tiles[i].setSelected(i == screen - 1);
            if (players[i] != null) {
                players[i].setVolume(i == screen - 1 ? 1f : 0f);
            }
        }
        // With no channels the tile is still selected, but no dialog opens.
        if (channels.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.err_no_data_found), Toasty.ERROR);
            return;
        }
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            PosterItem item = channels.get(i);
            // A null or empty title falls back to name.
            names[i] = item.title == null || item.title.isEmpty() ? item.name : item.title;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.player_multi_pick)
                .setItems(names, (dialog, which) -> {
                    String url = streamUrl(channels.get(which));
                    // Reads selectedScreen when an entry is chosen. Each tap sets it before
                    // showing its own dialog, so it names the tile that opened this dialog.
                    switch (selectedScreen) {
                        case 2 -> playScreenTwo(url);
                        case 3 -> playScreenThree(url);
                        case 4 -> playScreenFour(url);
                        default -> playScreenOne(url);
                    }
                })
                .show();
    }

    /** Live URL of a channel; the "ask" format plays TS here, as there is no room to ask per tile. */
    public final String streamUrl(PosterItem item) {
        // Any live format other than 1 is passed as 2; for example, a stored 0 builds a format-2
        // URL.
        int format = sharedPref.getLiveFormat() == 1 ? 1 : 2;
        return ExoPlayerLiveActivity.buildStreamUrl(sharedPref, item, format);
    }

    public final void playScreenOne(String url) {
        screenOneStream = url;
        play(0, url);
    }

    public final void playScreenTwo(String url) {
        screenTwoStream = url;
        play(1, url);
    }

    public final void playScreenThree(String url) {
        screenThreeStream = url;
        play(2, url);
    }

    public final void playScreenFour(String url) {
        screenFourStream = url;
        play(3, url);
    }

    /** Plays the URL in a tile, building the tile's player the first time. */
    private void play(int index, String url) {
        // A null or empty URL leaves the tile as it was, add icon included.
        if (url == null || url.isEmpty()) {
            return;
        }
        ExoPlayer player = players[index];
        // Each tile builds its player once and reuses it; a new channel only swaps the media item.
        if (player == null) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            // The stored user agent is used when non-empty. Otherwise media3 builds a default one
            // from the app name and the given string.
            httpFactory.setUserAgent(sharedPref.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayerDemo") : sharedPref.getUserAgent());
            // Lets a redirect move between http and https, which DefaultHttpDataSource refuses
            // unless this is set.
            httpFactory.setAllowCrossProtocolRedirects(true);
            player = new ExoPlayer.Builder(this, PlayerSetup.createRenderersFactory(this, sharedPref.isHardwareDecoding()))
                    .setTrackSelector(PlayerSetup.createTrackSelector(this))
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(this, httpFactory), PlayerSetup.createExtractorsFactory()))
                    .build();
            // The listener gets the 1-based tile number, not the array index.
            player.addListener(new MultiScreenListener(this, index + 1));
            players[index] = player;
            playerViews[index].setPlayer(player);
        }
        // Volume is set on every play, so a tile that is not selected starts muted.
        player.setVolume(index == selectedScreen - 1 ? 1f : 0f);
        addViews[index].setVisibility(View.GONE);
        player.setMediaItem(MediaItem.fromUri(url));
        // Play-when-ready is set before prepare, so playback starts as soon as enough is buffered.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses every tile, heard or muted; onResume restarts them all the same way.
        for (ExoPlayer player : players) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (ExoPlayer player : players) {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each slot is nulled after release, so the array never holds a released player.
        for (int i = 0; i < 4; i++) {
            if (players[i] != null) {
                players[i].release();
                players[i] = null;
            }
        }
    }
}
