/*
 * Robolectric tests, run in landscape, that drive the app's tool screens: multi-screen playback,
 * radio, notifications, the speed test, web pages, about, a YouTube trailer, the VPN form and the
 * empty or unreachable cases. Every test but openVpn signs in first. Each then opens an activity
 * directly or reaches it through a settings row via fromSettings, and asserts on views, player
 * state and whether served() saw a request path. Asynchronous work is awaited either by waitFor
 * polling a condition or by idling the main looper.
 */
package lantevik.streambox.tools;

import static lantevik.streambox.series.SeriesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import app.tasks.SyncTask;
import app.ui.adapter.RadioViewHolder;
import app.speedtest.SpeedTestHolder;
import app.ui.listeners.SettingRowRunnable;
import app.ui.listeners.SpeedUpdateRunnable;
import config.AppConfig;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import prefs.SharedPref;

/** Issue 11: multi-screen, radio, notifications, speed test, web, YouTube, VPN and about. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ToolsTest extends AppTest {

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException, and
     * an id missing from the layout throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen a settings row opens. */
    private static Intent fromSettings(int kind) {
        // Runs the settings row of the given kind and returns the intent it starts. The tests rely
        // on these kinds: 0 opens the terms page, 99 the privacy policy, 1 about, 3 notifications
        // and 8 the network speed screen.
        SettingActivity settings = open(new Intent(context(), SettingActivity.class));
        new SettingRowRunnable(settings, kind).run();
        return nextScreen(settings);
    }

    @Test
    public void multipleScreens() {
        signIn(SyncTask.TYPE_LIVE);
        // With screen_data set to 4, the loop below expects every tile to be visible.
        prefs().edit().putInt("screen_data", 4).commit();
        // AppConfig.liveList is static, so clearing it keeps entries left by an earlier test out
        // of this one.
        AppConfig.liveList.clear();
        MultipleScreenActivity activity = open(new Intent(context(), MultipleScreenActivity.class)
                .putExtra("is_player", true).putExtra("stream_id", "101"));
        for (View tile : activity.tiles) {
            assertEquals(View.VISIBLE, tile.getVisibility());
        }
        // The first player plays the stream_id given in the intent, 101, which served() then
        // confirms was requested.
        waitFor(() -> activity.players[0].getPlaybackState() == Player.STATE_READY);
        assertTrue(served("/live/demo/demo123/101.ts"));
        // Clicking a second tile opens a channel picker; choosing list item 1 starts stream 102 on
        // player 1.
        activity.tiles[1].performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stand-in World", dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 1, 1);
        waitFor(() -> activity.players[1].getPlaybackState() == Player.STATE_READY);
        assertTrue(served("/live/demo/demo123/102.ts"));
        // Only the most recently chosen tile is audible: player 0 is muted at 0 and player 1 is at
        // full volume 1.
        assertEquals(0f, activity.players[0].getVolume(), 0);
        assertEquals(1f, activity.players[1].getVolume(), 0);
    }

    @Test
    public void radio() {
        signIn();
        RadioActivity activity = open(new Intent(context(), RadioActivity.class));
        // The adapter is set only once the station list has loaded, so the row lookups below must
        // wait for it.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(1, activity.items.size());
        RadioViewHolder station = row(activity.recyclerView, 0);
        assertEquals("Stand-in Radio Tone", station.titleView.getText().toString());
        station.container.performClick();
        assertEquals("Stand-in Radio Tone", activity.nowPlayingTitle.getText().toString());
        waitFor(() -> activity.player.getPlaybackState() >= Player.STATE_READY); // or ENDED: the 1 s tone plays at once
        assertTrue(served("/live/demo/demo123/401.ts"));
        // The play/pause button is a toggle: pressing it while the station is playing clears
        // playWhenReady.
        activity.playPauseButton.performClick();
        assertFalse(activity.player.getPlayWhenReady());
    }

    @Test
    public void notifications() {
        signIn();
        nextScreen(open(new Intent(context(), LauncherActivity.class))); // loads the panel settings
        // Kind 3 of the settings rows opens the notifications list.
        NotificationsActivity list = open(fromSettings(3));
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // Row 1 is the second of the two notifications; its detail page shows that entry's title
        // and date.
        row(list.recyclerView, 1).itemView.performClick();
        NotificationsWebActivity page = open(nextScreen(list));
        assertEquals("New movies", text(page, R.id.tv_title));
        assertEquals("2024-02-01", text(page, R.id.tv_notification_date));
    }

    @Test
    public void networkSpeed() {
        signIn();
        NetworkSpeedActivity activity = open(fromSettings(8));
        activity.findViewById(R.id.btn_start_test).performClick();
        // The regex matches only the final "Total Speed" reading, so the wait ends once the whole
        // test has finished, upload included.
        waitFor(() -> activity.totalSpeedText.getText().toString().matches("Total Speed: [0-9.]+ Mbps"));
        assertTrue(served("http://speedtest.example/uploads/"));
        assertTrue(activity.needleView.getRotation() > 0);
        // The needle's rotation is kept in step with the activity's currentAngle field.
        assertEquals(activity.currentAngle, activity.needleView.getRotation(), 0);
        // A reading while loading turns the needle, which stays at the new angle.
        new SpeedUpdateRunnable(new SpeedTestHolder(activity, 29), 50, 0).run();
        assertTrue(activity.needleView.getAnimation().getFillAfter());
    }

    @Test
    public void webPages() {
        signIn();
        // The terms intent is taken first; each fromSettings call opens its own SettingActivity,
        // so the second call does not affect it.
        Intent terms = fromSettings(0);
        assertEquals("http://portal.example/privacy-policy", fromSettings(99).getStringExtra("web_url"));
        WebActivity activity = open(terms);
        assertEquals("http://portal.example/terms", activity.webView.getUrl());
        assertFalse(text(activity, R.id.tv_title).isEmpty());
        View progress = activity.findViewById(R.id.progress);
        // A progress value below 100 keeps the bar visible, and 100 hides it.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // A link on the page was followed.
        shadowOf(activity.webView).pushEntryToHistory("http://portal.example/terms");
        shadowOf(activity.webView).pushEntryToHistory("http://portal.example/privacy-policy");
        // With two history entries the first back press calls goBack once and leaves the activity
        // open; the second press, with no earlier page, finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUs() {
        signIn();
        AboutUsActivity activity = open(fromSettings(1));
        assertEquals(context().getString(R.string.app_name), text(activity, R.id.tv_about_app_name));
        assertEquals("Version 1.0", text(activity, R.id.tv_about_version));
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, otherwise the first
     * WebView among its descendants, or null if there is none. The loop stops as soon as a child
     * subtree yields one.
     */
    private static WebView webView(View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void youTubeTrailer() {
        signIn();
        YouTubePlayerActivity activity = open(new Intent(context(), YouTubePlayerActivity.class)
                .putExtra("stream_id", "M7lc1UVf-VE"));
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Tells every network callback registered with the shadow ConnectivityManager that the
        // active network is available.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        WebView web = webView(activity.playerView);
        // The test waits until the YouTubePlayerBridge JavaScript interface has been added to the
        // WebView before using it.
        waitFor(() -> shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") != null);
        // The IFrame page reports ready through the library's bridge.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        // The bridge must first report the IFrame API ready and then the player ready; only after
        // that is the loadVideo call for the stream_id extra seen in the last loaded URL.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("loadVideo('M7lc1UVf-VE'"));
        activity.findViewById(R.id.yt_play_pause).performClick();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("playVideo()"));
        // Reports PLAYING and idles the main looper so the state is handled before the next click;
        // that click must then send pauseVideo() rather than playVideo().
        bridge.sendStateChange("PLAYING");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.yt_play_pause).performClick();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("pauseVideo()"));
    }

    @Test
    public void openVpn() throws Exception {
        OpenVPNActivity activity = open(new Intent(context(), OpenVPNActivity.class));
        // The view with id iv_exo_settings serves as the connect button on this screen.
        View connect = activity.findViewById(R.id.iv_exo_settings);
        // Connecting with an empty form puts an error on all three fields and moves focus to the
        // username field.
        connect.performClick();
        assertNotNull(activity.usernameField.getError());
        assertNotNull(activity.serverField.getError());
        assertNotNull(activity.passwordField.getError());
        assertTrue(activity.usernameField.hasFocus());
        File profile = new File(context().getCacheDir(), "demo.ovpn");
        Files.write(profile.toPath(), "client\nremote vpn.example 1194\n".getBytes());
        // Clicking the status text starts a file picker for a result; the test answers it with the
        // profile's file URI.
        activity.statusText.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(profile)));
        // Idling the main looper lets the result be handled before the assertions: the file text
        // is stored in lastStatus and the password field is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("client\nremote vpn.example 1194\n", activity.lastStatus);
        assertEquals(View.GONE, activity.passwordField.getVisibility());
        assertTrue(toast().endsWith("VPN configuration loaded."));
        activity.serverField.setText("vpn.example");
        activity.usernameField.setText("demo");
        // With server and username filled in, the form passes the checks and connecting ends in
        // the no-VPN-service toast.
        connect.performClick();
        assertTrue(toast().endsWith("No VPN service on this device"));
    }

    @Test
    public void emptyAndUnreachable() {
        signIn();
        AppConfig.liveList.clear();
        AppConfig.notifications.clear();
        // Clicking a screen tile while the channel list is empty shows the no-data toast instead
        // of a picker.
        open(new Intent(context(), MultipleScreenActivity.class)).findViewById(R.id.ms_screen_one).performClick();
        assertTrue(toast().endsWith(context().getString(R.string.err_no_data_found)));
        NotificationsActivity list = open(new Intent(context(), NotificationsActivity.class));
        assertEquals(View.VISIBLE, list.emptyContainer.getVisibility());
        // Opened without any notification extras, the detail page finishes at once.
        assertTrue(open(new Intent(context(), NotificationsWebActivity.class)).isFinishing());
        // Points the login at a local address where the test expects requests to fail, so the
        // radio screen ends on its empty view.
        new SharedPref(context()).setLogin("demo", "demo", "demo123", "http://127.0.0.1:9/");
        RadioActivity radio = open(new Intent(context(), RadioActivity.class));
        waitFor(() -> radio.emptyView.getVisibility() == View.VISIBLE);
    }
}
