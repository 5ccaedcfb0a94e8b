/*
 * Covers the app's start: the launcher's splash audio, the notice screen (DialogActivity) with its
 * routes by stored login type, the player picker whose options follow prefs and server settings,
 * and the theme and auto-login behaviour after a sign-in. Tests that change server settings use
 * serve(), which restarts StubServer on an edited copy of its data. launch(n) then gives the
 * device internet, starts LauncherActivity and follows n started screens. next() turns the next
 * started intent into a short string, so a test can assert each route with a single equality
 * check.
 */
package lantevik.streambox.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import dialogs.DialogUtils;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import lantevik.streambox.activity.ui.BlackPantherActivity;
import stubs.server.StubServer;

/** Issues 2 and 3: splash, notices and routes, the sign-in picker, the settings load. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Plays the splash (or a replacement) and returns the player's states and errors. */
    private static List<Object> splash(String replacement) {
        // The launcher is only created, not started, so the listener and the replacement item are
        // in place before playback begins in start().resume().
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        LauncherActivity launcher = controller.get();
        List<Object> events = new ArrayList<>();
        // The default item is the raw splash_audio resource, whose URI ends with that resource id.
        assertTrue(launcher.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/" + R.raw.splash_audio));
        // Analytics listeners hear each event before the app's listener releases the player.
        launcher.player.addAnalyticsListener(new AnalyticsListener() {
            public void onPlaybackStateChanged(EventTime time, int state) { events.add(state); }
            public void onPlayerError(EventTime time, PlaybackException error) { events.add("error"); }
        });
        if (replacement != null) {
            launcher.player.setMediaItem(MediaItem.fromUri(replacement));
        }
        // Playing through, or failing, both lead on to DialogActivity.
        controller.start().resume();
        assertEquals(".activity.DialogActivity", next(launcher));
        return events;
    }

    @Test
    public void splashPlaysToTheEndThenOpensDialog() {
        // The values are Media3 player states: 3 is STATE_READY and 4 is STATE_ENDED, so the
        // splash became ready and then played to its end.
        assertEquals("[3, 4]", splash(null).toString());
    }

    @Test
    public void splashFailsThenOpensDialog() {
        // The player cannot load this resource URI, so the first recorded event is the error and
        // no state change comes before it.
        assertEquals("error", splash("android.resource://lantevik.streambox/1").get(0));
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
        // A component intent gives its short class name, such as ".activity.DialogActivity".
        // Otherwise the action and data are joined, and an intent without data ends in " null".
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void upgradeNoticeUpdatesOrGoesOnLater() {
        DialogActivity activity = notice("upgrade");
        assertEquals("New version available", text(2131362860));
        // This button defers the update and goes on to the picker.
        click(2131362861);
        assertEquals(".activity.SelectPlayerActivity", next(activity));
        activity = notice("upgrade");
        click(2131362858);
        // The other button opens the store page for the app's package and finishes the notice
        // screen.
        assertEquals("android.intent.action.VIEW market://details?id=lantevik.streambox", next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void developerNoticeOpensDeveloperOptions() {
        DialogActivity activity = notice("developer");
        assertEquals("Developer options are on", text(2131362860));
        // The developer notice hides the second button, leaving one way out.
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
            // Both notices finish the screen without starting another, which closes the app.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void routesByLoginType() {
        // Each row holds login_type, first_open, autologin and the expected screen.
        String[][] cases = {{"single_stream", "true", "false", ".activity.SingleStreamActivity"},
                {"stream", "false", "true", ".activity.ui.OneUIActivity"},
                {"one_ui", "true", "true", ".activity.SelectPlayerActivity"},
                {"one_ui", "false", "false", ".activity.SelectPlayerActivity"},
                {"xui", "false", "true", ".activity.SelectPlayerActivity"}};
        // Theme 3 makes a stream auto-login land on OneUIActivity.
        prefs().edit().putInt("is_theme", 3).commit();
        for (String[] c : cases) {
            prefs().edit().putString("login_type", c[0]).putBoolean("first_open", Boolean.parseBoolean(c[1]))
                    .putBoolean("autologin", Boolean.parseBoolean(c[2])).commit();
            // c[0] labels the failure, so a broken row names its login type.
            assertEquals(c[0], c[3], next(notice("")));
        }
    }

    /** The texts shown in a view and its children. */
    private static String texts(View view) {
        // Walks the tree depth first and adds each TextView's text followed by a comma; a group
        // with texts A and B gives "A,B,".
        String texts = view instanceof TextView ? ((TextView) view).getText() + "," : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    private static ViewGroup options(Activity picker) {
        return picker.findViewById(R.id.rv_player);
    }

    private static ViewGroup picker() {
        // A fresh picker is built for each call, so it reads the current prefs and features.
        return options(Robolectric.buildActivity(SelectPlayerActivity.class).setup().get());
    }

    @Test
    public void optionsFollowTheSettings() {
        prefs().edit().putBoolean("select_stream", false).putBoolean("select_single", false).commit();
        assertEquals("Xtream Codes,M3U Playlist,Device ID,Activation Code,Playlist Manager,Downloads,Local Videos,",
                texts(picker()));
        prefs().edit().putBoolean("select_xui", false).putBoolean("is_local_storage", false).commit();
        // Turning off select_xui and is_local_storage removes Xtream Codes and Local Videos.
        assertEquals("M3U Playlist,Device ID,Activation Code,Playlist Manager,Downloads,", texts(picker()));
        prefs().edit().clear().commit();
        // After the prefs are cleared to their defaults, a Leanback (TV) device still hides Local
        // Videos.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertFalse(texts(picker()).contains("Local Videos"));
    }

    @Test
    public void eachPickOpensItsScreen() {
        // Entries are ordered like the picker's children, and each is the short class name plus
        // the from extra. "null" means no extra was put; an empty end means an empty one was.
        String[] targets = {"SignInActivity xtream", "SignInActivity stream", "AddPlaylistActivity ",
                "SignInDeviceActivity ", "SignInCodeActivity ", "AddSingleURLActivity ", "UsersListActivity ",
                "DownloadActivity null", "LocalStorageActivity "};
        for (int i = 0; i < targets.length; i++) {
            // A new picker is built for each pick, since a click moves on from the current one.
            ViewGroup options = picker();
            options.getChildAt(i).performClick();
            Intent intent = nextScreen((Activity) options.getContext());
            assertEquals(".activity." + targets[i], intent.getComponent().getShortClassName() + " " + intent.getStringExtra("from"));
        }
        // After all picks, login_type is left as "videos".
        assertEquals("videos", prefs().getString("login_type", ""));
    }

    @Test
    public void backShowsTheExitDialog() {
        SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        picker.getOnBackPressedDispatcher().onBackPressed();
        // Back shows the exit dialog and keeps the picker open until the dialog's button confirms.
        assertTrue(DialogUtils.currentDialog.isShowing() && !picker.isFinishing());
        DialogUtils.currentDialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(picker.isFinishing());
    }

    /** Restarts the stand-in on a copy of its data with settings.json edited (pairs old, new). */
    private static void serve(String... edits) throws Exception {
        // The server is stopped first, so it can restart on the edited copy.
        StubServer.stop();
        Path from = StubServer.defaultDataDir();
        Path to = Files.createTempDirectory("stub-data");
        // Files.walk visits a folder before its contents, so each folder is copied, as an empty
        // folder, before the files inside it.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path settings = to.resolve("app/settings.json");
        String json = Files.readString(settings);
        for (int i = 0; i < edits.length; i += 2) {
            // Fails if old text is missing, so an edit that matches nothing cannot pass silently.
            // replace changes every occurrence.
            assertTrue(json.contains(edits[i]));
            json = json.replace(edits[i], edits[i + 1]);
        }
        Files.writeString(settings, json);
        StubServer.start(0, to);
    }

    /** Starts the launcher on a device with internet and follows the app through some screens. */
    private static Activity launch(int screens) {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        // Unlike SignInTest, a new capabilities object with only internet is set on the active
        // network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int i = 0; i < screens; i++) {
            // open starts the activity that each intent names. With 2, the chain runs launcher,
            // notice screen, then the next screen.
            activity = open(nextScreen(activity));
        }
        return activity;
    }

    @Test
    public void changedSettingsShowAfterTheLauncher() throws Exception {
        serve("\"select_playlist\": true", "\"select_playlist\": false", "{\"name\": \"Stand-in TV\",",
                "{\"name\": \"Added TV\", \"url\": \"http://tv3.example/\"}, {\"name\": \"Stand-in TV\",");
        ViewGroup options = options(launch(2));
        // The launcher's first request is the POST for the settings.
        assertTrue(StubServer.requests().get(0).startsWith("POST http://api.example/api"));
        assertFalse(texts(options).contains("M3U Playlist"));
        options.getChildAt(0).performClick();
        Activity signIn = open(nextScreen((Activity) options.getContext()));
        // Added TV comes before the two existing entries, after External.
        assertEquals("External,Added TV,Stand-in TV,Stand-in TV backup,", texts(signIn.findViewById(R.id.list)));
    }

    @Test
    public void maintenanceOnShowsTheNotice() throws Exception {
        serve("\"maintenance\": false", "\"maintenance\": true");
        // One step reaches the notice screen, which shows the maintenance notice.
        launch(1);
        assertEquals("Server maintenance", text(2131362860));
    }

    @Test
    public void withoutAnAnswerTheStoredSettingsHold() {
        // With the server stopped, the settings request gets no answer, so the picker is built
        // from stored values.
        StubServer.stop();
        prefs().edit().putBoolean("select_xui", false).putBoolean("is_local_storage", false).commit();
        assertEquals("1-Stream,M3U Playlist,Device ID,Activation Code,Single Stream URL,Playlist Manager,Downloads,",
                texts(options(launch(2))));
    }

    /** Signs in on the picker's option at a position with a typed account; returns the next screen. */
    private static String signIn(Activity picker, int option, String user, String password) {
        options(picker).getChildAt(option).performClick();
        SignInActivity form = open(nextScreen(picker));
        ((EditText) form.findViewById(R.id.eT_pass)).setText(user);
        ((EditText) form.findViewById(R.id.eT_user)).setText(password);
        ((EditText) form.findViewById(R.id.eT_url)).setText(StubServer.baseUrl());
        form.findViewById(R.id.rl_cast).performClick();
        return next(form);
    }

    @Test
    public void thePanelsThemePicksTheHome() throws Exception {
        String[] homes = {"BlackPanther", "Glossy", "Halloween", "OneUI", "Ramadan", "Sports", "VUI"};
        for (int theme = 0; theme < homes.length; theme++) {
            // serve copies the default data each time, so the "is_theme": 0 text is there to
            // replace on every pass.
            serve("\"is_theme\": 0", "\"is_theme\": " + theme);
            // Option 0 is the Xtream form, and the theme index picks the home, in the order of
            // homes.
            assertEquals(".activity.ui." + homes[theme] + "Activity", signIn(launch(2), 0, "demo", "demo123"));
            View tabs = open(new Intent(context(), SettingUIActivity.class)).findViewById(R.id.fl_theme);
            // The theme tabs in the settings screen are shown only for themes 1, 4, 5 and 6.
            assertEquals(theme == 1 || theme >= 4, tabs.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aStreamSignInOpensTheHomeAtEachStartUntilLogout() {
        // Option 1 is the stream form; the default settings lead to the BlackPanther home.
        assertEquals(".activity.ui.BlackPantherActivity", signIn(launch(2), 1, "kids", "kids2024"));
        // A later start goes through the launcher straight to the home, without the form.
        Activity home = launch(2);
        assertTrue(home instanceof BlackPantherActivity);
        home.findViewById(R.id.menu_logout).performClick();
        // The dialog's button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        nextScreen(home);
        // After logout, the same launch ends on the picker again.
        assertTrue(launch(2) instanceof SelectPlayerActivity);
    }
}
