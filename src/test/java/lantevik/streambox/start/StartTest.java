package lantevik.streambox.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogUtils;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;

/** Issue 2: the splash, the notices and routes of DialogActivity, the sign-in picker. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Plays the splash with an extra listener; returns what the player went through. */
    private static List<Object> splash(String replaceWith) {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        LauncherActivity launcher = controller.get();
        List<Object> events = new ArrayList<>();
        assertEquals(String.valueOf(R.raw.splash_audio),
                launcher.player.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment());
        // Analytics listeners hear each event before the app's listener releases the player.
        launcher.player.addAnalyticsListener(new AnalyticsListener() {
            public void onPlaybackStateChanged(EventTime time, int state) { events.add(state); }
            public void onPlayerError(EventTime time, PlaybackException error) { events.add(error); }
        });
        if (replaceWith != null) {
            launcher.player.setMediaItem(MediaItem.fromUri(replaceWith));
        }
        controller.start().resume();
        assertEquals(DialogActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
        return events;
    }

    @Test
    public void splashPlaysToTheEndThenOpensDialog() {
        List<Object> events = splash(null);
        assertTrue(events.toString(), events.equals(List.of(Player.STATE_READY, Player.STATE_ENDED)));
    }

    @Test
    public void splashFailsThenOpensDialog() {
        List<Object> events = splash(panelUrl + "no_such_splash.wav");
        assertTrue(events.toString(), events.get(events.size() - 1) instanceof PlaybackException);
    }

    private static DialogActivity notice(String from) {
        return open(new Intent(context(), DialogActivity.class).putExtra("from", from));
    }

    private static String text(int id) {
        return ((TextView) DialogUtils.dialog.findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        DialogUtils.dialog.findViewById(id).performClick();
    }

    private static String next(Activity activity) {
        Intent intent = nextScreen(activity);
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void upgradeNoticeUpdatesOrGoesOnLater() {
        DialogActivity activity = notice("upgrade");
        assertEquals("New version available", text(2131362860));
        click(2131362861);
        assertEquals(".activity.SelectPlayerActivity", next(activity));
        activity = notice("upgrade");
        click(2131362858);
        assertEquals("android.intent.action.VIEW market://details?id=lantevik.streambox", next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void developerNoticeOpensDeveloperOptions() {
        DialogActivity activity = notice("developer");
        assertEquals("Developer options are on", text(2131362860));
        assertFalse(DialogUtils.dialog.findViewById(2131362861).isShown());
        click(2131362858);
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS null", next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vpnAndMaintenanceNoticesCloseTheApp() {
        for (String[] c : new String[][]{{"vpn", "VPN detected"}, {"maintenance", "Server maintenance"}}) {
            DialogActivity activity = notice(c[0]);
            assertEquals(c[1], text(2131362860));
            click(2131362858);
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void routesByLoginType() {
        String[][] cases = {{"single_stream", "true", "false", ".activity.SingleStreamActivity"},
                {"stream", "false", "true", ".activity.ui.OneUIActivity"},
                {"one_ui", "true", "true", ".activity.SelectPlayerActivity"},
                {"one_ui", "false", "false", ".activity.SelectPlayerActivity"},
                {"xui", "false", "true", ".activity.SelectPlayerActivity"}};
        prefs().edit().putInt("is_theme", 3).commit();
        for (String[] c : cases) {
            prefs().edit().putString("login_type", c[0]).putBoolean("first_open", Boolean.parseBoolean(c[1]))
                    .putBoolean("autologin", Boolean.parseBoolean(c[2])).commit();
            assertEquals(c[0], c[3], next(notice("")));
        }
    }

    private static View option(SelectPlayerActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rv_player);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> options() {
        SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) picker.findViewById(R.id.rv_player)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) option(picker, i).findViewById(R.id.lottie_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void optionsFollowTheSettings() {
        prefs().edit().putBoolean("select_stream", false).putBoolean("select_single", false).commit();
        assertEquals("[Xtream Codes, M3U Playlist, Device ID, Activation Code, Playlist Manager, Downloads, Local Videos]",
                options().toString());
        prefs().edit().putBoolean("select_xui", false).putBoolean("is_local_storage", false).commit();
        assertFalse(options().contains("Local Videos"));
        prefs().edit().clear().commit();
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertEquals(8, options().size());
    }

    @Test
    public void eachPickOpensItsScreen() {
        String[] targets = {"SignInActivity xtream", "SignInActivity stream", "AddPlaylistActivity ",
                "SignInDeviceActivity ", "SignInCodeActivity ", "AddSingleURLActivity ", "UsersListActivity ",
                "DownloadActivity null", "LocalStorageActivity "};
        for (int i = 0; i < targets.length; i++) {
            SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
            option(picker, i).performClick();
            Intent intent = nextScreen(picker);
            assertEquals(".activity." + targets[i], intent.getComponent().getShortClassName() + " " + intent.getStringExtra("from"));
        }
        assertEquals("videos", prefs().getString("login_type", ""));
    }

    @Test
    public void backShowsTheExitDialog() {
        SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        picker.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(DialogUtils.currentDialog.isShowing());
        assertFalse(picker.isFinishing());
        DialogUtils.currentDialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(picker.isFinishing());
    }
}
