/*
 * Drives each home screen under Robolectric against StubServer. It checks that sign-in lands on
 * the home for the chosen login type, that the themed homes' menus start their screens, and that
 * menu taps sync live, movie and series data into FavoritesRepo. It also checks the refresh,
 * logout, exit, promo and update dialogs. Most tests seed the session with signIn's preferences
 * and build a home with home. They then click views and read the next started activity, the latest
 * dialog or the latest toast. waitFor polls until background work lands, and the text and click
 * helpers walk the view tree by the text it shows.
 */
package lantevik.streambox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.squareup.picasso.PicassoProvider;

import config.AppConfig;
import database.FavoritesRepo;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import lantevik.streambox.activity.ui.*;
import stubs.server.StubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The homes of each login type, the themed homes' menu, the content sync and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest extends AppTest {

    @Before
    public void setUp() {
        AppConfig.contentUrl = ""; // a start screen of another test loads the promo
        Robolectric.setupContentProvider(PicassoProvider.class); // as Android starts it
        // Robolectric's network lacks the internet capability the app checks.
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Test
    public void eachLoginOpensItsHome() {
        // The test expects that with is_theme 5 the xtream sign-in ends on SportsActivity, so this
        // value must be in place before SignInActivity opens.
        prefs().edit().putInt("is_theme", 5).commit();
        Activity a = open(new Intent(context(), SignInActivity.class).putExtra("from", "xtream"));
        type(a, R.id.eT_pass, "demo");
        type(a, R.id.eT_user, "demo123");
        type(a, R.id.eT_url, panelUrl);
        // Clicking rl_cast submits the three filled fields. It must store login_type xui and start
        // the themed home.
        a.findViewById(R.id.rl_cast).performClick();
        assertEquals(SportsActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("xui", prefs().getString("login_type", ""));

        // The second half needs no fields. Choosing Local Videos on the player picker switches
        // login_type to videos and opens local storage.
        a = open(new Intent(context(), SelectPlayerActivity.class));
        click(a.getWindow().getDecorView(), "Local Videos");
        assertEquals(LocalStorageActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("videos", prefs().getString("login_type", ""));
    }

    @Test
    public void menuOpensEachScreen() {
        // A non-empty sync date such as x makes each menu tap open its screen instead of starting
        // a sync, which this test relies on.
        signIn("demo123", "x");
        BlackPantherActivity a = home(OneUIActivity.class);
        int[] ids = {R.id.menu_live, R.id.menu_movies, R.id.menu_series, R.id.menu_categories,
                R.id.menu_multi_screen, R.id.menu_notifications, R.id.menu_catch_up, R.id.menu_radio,
                R.id.menu_downloads, R.id.menu_profile, R.id.menu_settings};
        // Parallel to ids: entry i is the screen that ids[i] must start, so the two arrays must
        // stay the same length and order.
        Class<?>[] screens = {LiveTvActivity.class, MovieActivity.class, SeriesActivity.class,
                CategoriesActivity.class, MultipleScreenActivity.class, NotificationsActivity.class,
                CatchUpActivity.class, RadioActivity.class, DownloadActivity.class, ProfileActivity.class,
                SettingActivity.class};
        // Each started screen is also opened, so a crash while building any of the eleven screens
        // fails this test, not just a wrong target.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            open(next);
        }
    }

    @Test
    public void syncFillsDatabaseAndListsShowIt() {
        // An empty date means unsynced. Each menu tap then starts a background sync instead of a
        // screen, which the null next activity confirms.
        signIn("demo123", "");
        BlackPantherActivity a = home(GlossyActivity.class);
        a.findViewById(R.id.menu_live).performClick();
        a.findViewById(R.id.menu_movies).performClick();
        a.findViewById(R.id.menu_series).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Each date is written when its sync finishes, as failedSyncReportsPanelError shows by an
        // error leaving it empty. Waiting on all three therefore means the database is complete
        // before the counts below.
        waitFor(() -> !prefs().getString("date_tv", "").isEmpty()
                && !prefs().getString("date_movies", "").isEmpty()
                && !prefs().getString("date_series", "").isEmpty());
        FavoritesRepo db = new FavoritesRepo(context());
        // These totals must match StubServer's default data set; changing that data changes them.
        assertEquals(4, db.getCategories("live").size());
        assertEquals(6, db.getAllLive().size());
        assertEquals(3, db.getCategories("movie").size());
        assertEquals(4, db.getAllMovies().size());
        assertEquals(2, db.getCategories("series").size());
        assertEquals(2, db.getAllSeries().size());
        int[] ids = {R.id.menu_live, R.id.menu_movies, R.id.menu_series};
        String[] shown = {"Stand-in News", "The Test Pattern", "Loop Detectives"};
        // With the dates now set, the same three taps open the lists, and each list must show one
        // known title. want is copied so the lambda captures an effectively final value.
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            Activity list = open(shadowOf(a).getNextStartedActivity());
            String want = shown[i];
            waitFor(() -> text(list.getWindow().getDecorView()).contains(want));
        }
    }

    @Test
    public void refreshAsksFirst() {
        // The date starts with 01 Jan 2024, so the refresh can be detected by the stored date no
        // longer starting with that day.
        signIn("demo123", "01 Jan 2024 10:00");
        BlackPantherActivity a = home(BlackPantherActivity.class);
        // Unlike an unsynced tap, a refresh first shows a dialog with the last sync date.
        a.findViewById(R.id.menu_refresh_live).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text(d.getWindow().getDecorView()).contains("01 Jan 2024 10:00"));
        // Clicking dialog_cancel goes ahead with the refresh. The sync then runs, replaces the
        // date and stores all 6 channels.
        d.findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> !prefs().getString("date_tv", "").startsWith("01 Jan 2024"));
        assertEquals(6, new FavoritesRepo(context()).getAllLive().size());
    }

    @Test
    public void logoutClearsSession() {
        signIn("demo123", "x");
        // A stored category lets the test prove that logout empties the database as well as the
        // preferences.
        new FavoritesRepo(context()).replaceCategories("live",
                java.util.List.of(new items.ChannelItem("1", "News")));
        BlackPantherActivity a = home(BlackPantherActivity.class);
        a.findViewById(R.id.menu_logout).performClick();
        // dialog_cancel confirms the logout. The user list must start as a new task that clears
        // the old one, with an empty from extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Intent next = nextScreen(a);
        assertEquals(UsersListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", next.getStringExtra("from"));
        assertFalse(prefs().getBoolean("islogged", true));
        assertEquals("none", prefs().getString("login_type", ""));
        assertEquals("", prefs().getString("date_tv", ""));
        assertTrue(new FavoritesRepo(context()).getCategories("live").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSyncReportsPanelError() {
        // The server rejects password wrong. The sync then toasts the panel's message and leaves
        // date_tv empty.
        signIn("wrong", "");
        BlackPantherActivity a = home(BlackPantherActivity.class);
        a.findViewById(R.id.menu_live).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(toast().contains("Invalid username or password."));
        assertEquals("", prefs().getString("date_tv", ""));

        // The expired account is switched in on the same home between syncs. ShadowToast.reset
        // clears the first toast, so the wait sees only the new one.
        prefs().edit().putString("user_name", "expired").putString("password", "expired1").commit();
        ShadowToast.reset();
        a.findViewById(R.id.menu_movies).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(toast().contains("expired"));
        assertEquals("", prefs().getString("date_movies", ""));
    }

    @Test
    public void sportsAndVuiShowSyncProgress() {
        signIn("demo123", "");
        SportsActivity s = home(SportsActivity.class);
        s.findViewById(R.id.menu_live).performClick();
        // text_domain is shown while the sync runs and carries the server's host, which the assert
        // checks.
        assertTrue(s.findViewById(R.id.text_domain).isShown());
        assertTrue(((TextView) s.findViewById(R.id.text_domain)).getText().toString().contains("127.0.0.1"));
        // progressStatusLive reaching 100 marks the end of the live sync. The bar then hides and
        // the sync label shows the stored date.
        waitFor(() -> s.progressStatusLive == 100);
        assertFalse(s.progressLive.isShown());
        assertTrue(text(s.findViewById(R.id.tv_sync_live)).contains(prefs().getString("date_tv", "-")));

        VUIActivity v = home(VUIActivity.class);
        v.findViewById(R.id.menu_series).performClick();
        // VUIActivity reports progress on its series bar instead. The bar is visible at the start,
        // waited on until it reaches 100, then checked hidden with a date stored.
        assertTrue(v.progressSeries.isShown());
        waitFor(() -> v.progressSeries.getProgress() == 100);
        assertFalse(v.progressSeries.isShown());
        assertFalse(prefs().getString("date_series", "").isEmpty());
    }

    @Test
    public void backShowsExitDialog() {
        signIn("demo123", "");
        BlackPantherActivity a = home(HalloweenActivity.class);
        // Back goes through the dispatcher, as a key press would. The themed home shows its exit
        // dialog rather than finishing.
        a.getOnBackPressedDispatcher().onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(text(d.getWindow().getDecorView()).contains(a.getString(R.string.string_exit)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void playlistHomeButtonsAndLogout() {
        // The playlist is added through the real form, so PlaylistActivity receives the name and
        // the M3U address served by StubServer.
        Activity add = open(new Intent(context(), AddPlaylistActivity.class));
        type(add, R.id.et_any_name, "My list");
        type(add, R.id.et_url, panelUrl + "playlists/playlist.m3u");
        add.findViewById(R.id.btn_add_playlist).performClick();
        PlaylistActivity a = open(nextScreen(add));
        assertTrue(text(a.findViewById(R.id.tv_name)).contains("My list"));
        int[] ids = {R.id.iv_live, R.id.iv_movies, R.id.iv_series, R.id.iv_fav_live, R.id.lay_vpn};
        Class<?>[] screens = {LiveTvActivity.class, MovieActivity.class, SeriesActivity.class,
                LiveTvActivity.class, OpenVPNActivity.class};
        // The favourites and VPN entries use empty strings. contains("") always holds, so those
        // two screens only need to open.
        String[] shown = {"Playlist News", "The Test Pattern", "Loop Detectives S01 E01", "", ""};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = open(next);
            String want = shown[i];
            waitFor(() -> text(screen.getWindow().getDecorView()).contains(want));
        }
        // The cast entry starts the system cast settings action rather than an app screen, so only
        // the action is checked.
        a.findViewById(R.id.lay_google_cast).performClick();
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // lay_user_info leads to the logout dialog. After confirming, the saved playlist JSON must
        // be gone from its preferences file.
        a.findViewById(R.id.lay_user_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Intent next = nextScreen(a);
        assertEquals(UsersListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(null, context().getSharedPreferences("APPLICATION_ID_js_streambox5", 0)
                .getString("json_playlist", null));
    }

    @Test
    public void singleStreamHomeListsSavedStreams() {
        // The single stream is added through its form. SingleStreamActivity lists it, and the row
        // passes the exact URL and the single player type to ExoPlayerActivity.
        Activity add = open(new Intent(context(), AddSingleURLActivity.class));
        type(add, R.id.et_any_name, "My news");
        String url = panelUrl + "live/demo/demo123/101.ts";
        type(add, R.id.et_url, url);
        add.findViewById(R.id.bt_resume).performClick();
        SingleStreamActivity a = open(nextScreen(add));
        waitFor(() -> text(a.recyclerView).contains("My news"));
        click(a.recyclerView, "My news");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("video_url"));
        assertEquals("single", play.getStringExtra("player_type"));
        String[] labels = {"Settings", "Downloads", "Users", "Add stream"};
        Class<?>[] screens = {SettingActivity.class, DownloadActivity.class, UsersListActivity.class,
                AddSingleURLActivity.class};
        // getNextStartedActivity removes the intent it returns. Each label's click is therefore
        // matched against exactly one started screen.
        for (int i = 0; i < labels.length; i++) {
            click(a.getWindow().getDecorView(), labels[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void promoImageDialog() {
        // AppConfig fields are static and outlive the test, so contentUrl is cleared in finally
        // for the tests after it.
        AppConfig.contentUrl = "http://portal.example/images/promo.png";
        AppConfig.contentKey = "promo-1";
        try {
            signIn("demo123", "");
            home(RamadanActivity.class);
            // The first wait needs the dialog with its image view and a recorded request for the
            // promo image. The second waits until the image has been decoded into a bitmap
            // drawable.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.full_image) != null
                    && StubServer.requests().toString().contains("portal.example/images/promo.png"));
            waitFor(() -> ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.full_image)).getDrawable() instanceof BitmapDrawable);
        } finally {
            AppConfig.contentUrl = "";
        }
    }

    @Test
    public void updateCheck() throws Exception {
        // The stand-in's version is the app's: no update, no dialog.
        Activity a = home(LocalStorageActivity.class);
        // The check starts once the request to the update host is recorded. Idling 2 s of looper
        // time then lets any dialog appear before asserting that none did.
        waitFor(() -> StubServer.requests().toString().contains("api.example"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A copy of StubServer's data with version_code raised from 1 to 99 makes the served
        // version newer than the app's.
        Path data = Files.createTempDirectory("update");
        copy(StubServer.defaultDataDir(), data);
        Path settings = data.resolve("app/settings.json");
        Files.writeString(settings, Files.readString(settings).replace("\"version_code\": 1", "\"version_code\": 99"));
        // The server is restarted on the copied data. panelUrl is reassigned from the new start,
        // and the finally block restores the default server for later tests.
        StubServer.stop();
        panelUrl = StubServer.start(0, data);
        try {
            SingleStreamActivity s = home(SingleStreamActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(text(d.getWindow().getDecorView()).contains(s.getString(R.string.update_dialog)));
            // dialog_cancel accepts the update, which opens the download link as the next
            // activity's data.
            d.findViewById(R.id.dialog_cancel).performClick();
            assertEquals("http://portal.example/download", shadowOf(s).getNextStartedActivity().getDataString());
        } finally {
            StubServer.stop();
            panelUrl = StubServer.start();
        }
    }

    // -----------------------------------------------------------------------------------------

    /** Stores what a sign-in of demo at the stand-in stores; date = each sync date. */
    private static void signIn(String password, String date) {
        // Writes the keys a demo sign-in leaves behind. The password picks how the server answers,
        // and date fills all three sync dates, so an empty string means nothing is synced yet.
        prefs().edit().putString("account_name", "demo").putString("user_name", "demo")
                .putString("password", password).putString("server_url", panelUrl)
                .putString("login_type", "xui").putBoolean("islogged", true)
                .putString("date_tv", date).putString("date_movies", date).putString("date_series", date)
                .commit();
    }

    private static String toast() {
        // Reads the latest toast's text through its view; the callers wait for a toast first,
        // since none would give null here.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static <T extends Activity> T home(Class<T> type) {
        // setup runs create, start, resume and visible, so the home is fully on screen when it is
        // returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the clickable view that holds the text. */
    private static boolean click(View v, String label) {
        // Children are tried first, so the deepest clickable view showing the label wins. A
        // parent's text(v) includes its children's text and would otherwise match first.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        // A view with a click listener whose shown text contains the label is clicked. False means
        // nothing matched, and the callers do not check it.
        if (v.hasOnClickListeners() && text(v).contains(label)) {
            return v.performClick();
        }
        return false;
    }


    private static void copy(Path from, Path to) throws IOException {
        // Files.walk holds directory handles until closed, hence try-with-resources. Directories
        // are skipped and recreated as each file's parent.
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(f)) {
                    Files.createDirectories(to.resolve(from.relativize(f)).getParent());
                    Files.copy(f, to.resolve(from.relativize(f).toString()));
                }
            }
        }
    }

    /** All shown text under the view. */
    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews add text, one per line. Hidden groups are still walked, but isShown
        // checks ancestors, so their children add nothing.
        if (v.isShown() && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
