/*
 * Tests the settings area: the tile grid, each settings screen saving its preferences, and how the
 * player, EPG, live URL, recents list and home screen behave with the saved values. signIn goes
 * through the sign-in screen as a "stream" login against panelUrl. start, click, row and
 * pickInGrid drive screens and dialogs, and DialogUtils.currentDialog or ShadowDialog find the
 * dialog that is open. Assertions read SharedPreferences through prefs(), the FavoritesRepo
 * database, WorkManager's work info and the StubServer request log. Some tests change shared
 * static state, such as AppConfig fields, package manager features, the theme mode and
 * AppCompatDelegate's set of activity delegates.
 */
package lantevik.streambox.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import config.AppConfig;
import database.FavoritesRepo;
import dialogs.DialogUtils;
import dialogs.EmptyCallback;
import items.MovieItem;
import items.PosterItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import lantevik.streambox.activity.ui.BlackPantherActivity;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void rowsOpenTheirScreens() {
        signIn();
        // is_oven set to true is expected to add the "Update on VOD" tile. reloadActivity starts
        // false, so a tile that sets it shows up as "reload".
        prefs().edit().putBoolean("is_oven", true).apply();
        AppConfig.reloadActivity = false;
        SettingActivity s = start(SettingActivity.class);
        RecyclerView rv = s.findViewById(R.id.grid_recycler_view_ct);
        // Each tile's title, then what it opens.
        String[] want = {"Player settings SettingPlayer", "Speed test NetworkSpeed", "Live stream format SettingFormat",
                "General SettingGeneral", "Appearance SettingUI", "Time format SettingTimeFormat",
                "Privacy policy Web:privacy-policy", "Terms and conditions Web:terms", "About the developer AboutUs",
                "Notifications Notifications", "Share the app CHOOSER", "Multiple screens SettingMultiScreen",
                "Automations SettingAutomation", "Update on VOD reload", "Wi-Fi settings WIFI_SETTINGS",
                "Profile Profile", "Clear data SettingClearData", "PIN lock PIN",
                "Notification settings APP_NOTIFICATION_SETTINGS"};
        // 19 tiles are expected while is_oven is set.
        assertEquals(want.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < want.length; i++) {
            View tile = row(rv, i);
            tile.performClick();
            Intent next = shadowOf(s).getNextStartedActivity();
            Dialog d = ShadowDialog.getLatestDialog();
            // Names what a click did. With no started activity, a showing dialog gives "PIN", a
            // set reloadActivity gives "reload", and anything else gives "". An explicit component
            // gives its short class name without the package and "Activity", plus ":" and the last
            // path segment of any web_url. An action-only intent gives the last dotted part of its
            // action. For example, "...SettingPlayerActivity" gives "SettingPlayer", a web_url
            // ending "/terms" gives "Web:terms", and "android.settings.WIFI_SETTINGS" gives
            // "WIFI_SETTINGS".
            String got = next == null ? (d != null && d.isShowing() ? "PIN" : AppConfig.reloadActivity ? "reload" : "")
                    : next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "")
                            + (next.hasExtra("web_url") ? next.getStringExtra("web_url").replaceAll(".*/", ":") : "")
                    : next.getAction().replaceAll(".*\\.", "");
            // Dismissing the dialog keeps the next tile's check from seeing it still showing.
            if (d != null) d.dismiss();
            assertEquals(want[i], ((TextView) tile.findViewById(R.id.tvCatName)).getText() + " " + got);
        }
        // A single stream on a TV box loses the rows of the other logins, notifications and update on VOD.
        prefs().edit().putString("login_type", "single_stream").putBoolean("is_oven", false).apply();
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        s = start(SettingActivity.class);
        // 12 of the 19 tiles remain.
        assertEquals(12, ((RecyclerView) s.findViewById(R.id.grid_recycler_view_ct)).getAdapter().getItemCount());
        // The back button is expected to be hidden once the leanback feature is declared.
        assertEquals(View.GONE, s.findViewById(R.id.btn_ct_back).getVisibility());
    }

    @Test
    public void decoderSavedAndPlayerOpensWithIt() {
        signIn();
        SettingPlayerActivity a = start(SettingPlayerActivity.class);
        // rb_second stores hardware_decoding as false. A new screen then shows that choice
        // checked, and the movie player still requests its stream with it.
        click(a, R.id.rb_second);
        click(a, R.id.rl_save);
        assertFalse(prefs().getBoolean("hardware_decoding", true));
        assertTrue(((RadioButton) start(SettingPlayerActivity.class).findViewById(R.id.rb_second)).isChecked());
        playMovie("1001");
    }

    @Test
    public void twelveHourClockSeenInEpg() {
        signIn();
        SettingTimeFormatActivity a = start(SettingTimeFormatActivity.class);
        // rb_first stores time_format as false, which the EPG shows as a 12-hour clock.
        click(a, R.id.rb_first);
        click(a, R.id.rl_save);
        assertFalse(prefs().getBoolean("time_format", true));
        // One live channel gives the EPG screen a programme list to show.
        new FavoritesRepo(context()).replaceLive(List.of(new PosterItem("101", "News", "", "1")));
        EPGOneActivity e = start(EPGOneActivity.class);
        waitFor(() -> e.programmeList.getChildCount() > 0);
        String time = ((TextView) e.programmeList.getChildAt(0).findViewById(R.id.catchup_time)).getText().toString();
        // Expects a start time of the form "hh:mm AM - " or "hh:mm PM - " followed by anything.
        assertTrue(time, time.matches("\\d\\d:\\d\\d [AP]M - .*"));
    }

    @Test
    public void hlsFormatSeenInLiveUrl() {
        signIn();
        SettingFormatActivity a = start(SettingFormatActivity.class);
        // radio_hls stores live_format 1, and the live player then asks for an .m3u8 URL.
        click(a, R.id.radio_hls);
        click(a, R.id.btn_save);
        assertEquals(1, prefs().getInt("live_format", 0));
        playLive();
        waitFor(() -> StubServer.requests().toString().contains("live/demo/demo123/101.m3u8"));
    }

    @Test
    public void multiScreenLayoutAndSwitch() {
        signIn();
        SettingMultiScreenActivity a = start(SettingMultiScreenActivity.class);
        click(a, R.id.lyt_multi);
        // option_three stores screen_data 3 and changes the layout image.
        DialogUtils.currentDialog.findViewById(R.id.option_three).performClick();
        assertEquals(3, prefs().getInt("screen_data", 0));
        waitFor(() -> shadowOf(((ImageView) a.findViewById(R.id.iv_screen_shape)).getDrawable())
                .getCreatedFromResId() == R.drawable.screen_image_three);
        // The switch turns is_screen off, and the live player then hides live_multi.
        click(a, R.id.switch_screen);
        click(a, R.id.rl_save);
        assertFalse(prefs().getBoolean("is_screen", true));
        assertEquals(View.GONE, playLive().findViewById(R.id.live_multi).getVisibility());
    }

    @Test
    public void automationSavedAndUpdateRunsInBackground() throws Exception {
        signIn();
        // WorkManager is set up by hand before any screen schedules work, so getInstance finds it.
        WorkManager.initialize(context(), new androidx.work.Configuration.Builder().setDefaultProcessName("lantevik.streambox").build());
        SettingAutomationActivity a = start(SettingAutomationActivity.class);
        click(a, R.id.btn_increaseHours);
        // Option 5 of the hour grid is expected to read "10 Hours".
        pickInGrid(5);
        assertEquals("10 Hours", a.hoursText.getText().toString());
        // Unchecking movies leaves them out of the update: date_tv and date_series get written but
        // date_movies does not.
        click(a, R.id.checkBox_movies);
        click(a, R.id.btn_save);
        assertEquals(10, prefs().getInt("add_data", 0));
        assertFalse(prefs().getBoolean("auto_update_movies", true));
        WorkInfo w = WorkManager.getInstance(context()).getWorkInfosForUniqueWork("auto_update").get().get(0);
        // 10 hours is 10 × 3,600,000 = 36,000,000 ms between runs.
        assertEquals(10 * 3600_000L, w.getPeriodicityInfo().getRepeatIntervalMillis());
        waitFor(() -> prefs().contains("date_tv") && prefs().contains("date_series"));
        assertFalse(prefs().contains("date_movies"));
        assertFalse(new FavoritesRepo(context()).getAllLive().isEmpty());
    }

    @Test
    public void generalSavedAndMovieLimitSeenInRecents() {
        signIn();
        FavoritesRepo db = new FavoritesRepo(context());
        // Five recent movies, added with a limit of 20 so none are dropped yet.
        for (int i = 1; i <= 5; i++) db.addRecent("recent_movie", new MovieItem("m" + i, "" + i, "", "", ""), 20);
        SettingGeneralActivity a = start(SettingGeneralActivity.class);
        for (int i = 0; i < 4; i++) click(a, R.id.btn_decreaseMovieLimit);
        assertEquals("5", a.movieLimitText.getText().toString());
        click(a, R.id.checkBox_autoplay_epg);
        click(a, R.id.checkBox_splash_sound);
        ((EditText) a.findViewById(R.id.edt_epg_url)).setText("http://tv.example/epg.xml");
        click(a, R.id.btn_save);
        // Two booleans flipped, the movie limit lowered to 5, the live limit still 20, and the EPG
        // URL, checked together as one list string.
        assertEquals("[true, false, 5, 20, http://tv.example/epg.xml]", List.of(prefs().getBoolean("is_autoplay_epg", false),
                prefs().getBoolean("splash_audio", true), prefs().getInt("movie_limit", 0), prefs().getInt("live_limit", 0),
                prefs().getString("epg_url", "")).toString());
        // Playing "1001" adds a sixth recent movie. With the limit now 5, one is dropped and
        // "1001" comes first.
        playMovie("1001");
        List<MovieItem> recents = db.getMovies("recent_movie", true);
        assertEquals(5, recents.size());
        assertEquals("1001", recents.get(0).id);
    }

    @Test
    public void uiSwitchesCountAndThemeReopensHome() throws Exception {
        signIn();
        SettingUIActivity a = start(SettingUIActivity.class);
        // switch_cast stores ui_cast as false. rl_update opens the grid where option 4 gives a
        // radius of 20.
        click(a, R.id.switch_cast);
        click(a, R.id.rl_update);
        pickInGrid(4);
        assertEquals("20", a.countLabel.getText().toString());
        click(a, R.id.rl_save);
        assertFalse(prefs().getBoolean("ui_cast", true));
        assertEquals(20, prefs().getInt("ui_radius", 0));
        // The screens of earlier tests would be rebuilt on a night-mode change: forget them.
        forgetScreens();
        // The theme mode is set with false before the home screen is built, and the reopened home
        // is expected in night mode.
        new ThemeEngine(context()).setThemeMode(false);
        ActivityController<BlackPantherActivity> home = Robolectric.buildActivity(BlackPantherActivity.class).setup();
        // tv_theme1 selects theme page 1.
        click(start(SettingUIActivity.class), R.id.tv_theme1);
        assertEquals(1, new ThemeEngine(context()).getThemePage());
        // Pausing and resuming home is expected to make it start a new home screen, read with
        // nextScreen.
        home.pause().resume();
        Activity next = open(nextScreen(home.get()));
        // Cleared again so the new home screen is not recreated in later tests.
        forgetScreens();
        assertTrue(next instanceof BlackPantherActivity);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void clearRecentsAndCache() throws Exception {
        signIn();
        FavoritesRepo db = new FavoritesRepo(context());
        db.addRecent("recent_live", new PosterItem("101", "News", "", "1"), 20);
        // 3 << 20 is 3,145,728 bytes, shown in the cache row title as "3.0 MB".
        Files.write(new File(context().getCacheDir(), "junk").toPath(), new byte[3 << 20]);
        SettingClearDataActivity a = start(SettingClearDataActivity.class);
        RecyclerView rv = a.findViewById(R.id.grid_recycler_view_ct);
        assertEquals("Clear cache 3.0 MB", a.options.get(0).title);
        // Row 2 clears the recent lists. A second click finds nothing and only toasts "Already
        // cleared.".
        row(rv, 2).performClick();
        waitFor(() -> db.getLive("recent_live", true).isEmpty());
        row(rv, 2).performClick();
        assertTrue(toast().endsWith("Already cleared."));
        row(rv, 0).performClick();
        // Row 0 empties the cache directory, removing the 3 MB file.
        waitFor(() -> context().getCacheDir().list().length == 0);
        // An empty cache is not cleared again.
        a = start(SettingClearDataActivity.class);
        row(a.findViewById(R.id.grid_recycler_view_ct), 0).performClick();
        assertTrue(toast().endsWith("Already cleared."));
        // With nothing to clear, the progress dialog is not left showing.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void pinSetChangeAndGate() {
        signIn();
        SettingActivity s = start(SettingActivity.class);
        boolean[] ok = new boolean[2];
        EmptyCallback gate = new EmptyCallback() {
            // ok[1] records onEmpty and ok[0] records onConfirm.
            public void onEmpty() { ok[1] = true; }
            public void onConfirm() { ok[0] = true; }
        };
        // Without a PIN nothing is asked.
        DialogUtils.showEditDialog(s, 1, gate);
        assertTrue(ok[1] && DialogUtils.currentDialog == null);
        // Row 16 is used for the PIN tile here, while rowsOpenTheirScreens, with is_oven set,
        // finds "PIN lock" at position 17.
        Dialog d = pinDialog(s);
        assertEquals(View.GONE, d.findViewById(R.id.password_current).getVisibility());
        // A confirmation that differs from the new PIN puts the mismatch error on the confirm
        // field, and the dialog stays open.
        savePin(d, null, "1234", "1235");
        assertEquals(s.getString(R.string.password_did_not_match), ((EditText) d.findViewById(R.id.password_confirm)).getError());
        savePin(d, null, "1234", "1234");
        assertFalse(d.isShowing());
        d = pinDialog(s);
        // Once a PIN exists, the current PIN is required. A wrong one puts an error on that field.
        savePin(d, "9999", "4321", "4321");
        assertEquals(s.getString(R.string.password_not_yours), ((EditText) d.findViewById(R.id.password_current)).getError());
        savePin(d, "1234", "4321", "4321");
        assertFalse(d.isShowing());
        // The gate now asks for the PIN: edit_url is the input and edit_dns the confirm button.
        // The old PIN 1234 is refused, and 4321 passes and closes the dialog.
        DialogUtils.showEditDialog(s, 1, gate);
        d = DialogUtils.currentDialog;
        EditText pin = d.findViewById(R.id.edit_url);
        pin.setText("1234");
        d.findViewById(R.id.edit_dns).performClick();
        assertFalse(ok[0]);
        assertEquals(s.getString(R.string.password_wrong), pin.getError());
        pin.setText("4321");
        d.findViewById(R.id.edit_dns).performClick();
        assertTrue(ok[0] && !d.isShowing());
    }

    @Test
    public void sortDialogStoresOrder() {
        Activity a = start(ProfileActivity.class);
        int[] changed = {0};
        // Sort type 2 is stored in movie_order, and the callback receives the same type.
        DialogUtils.showSortDialog(a, 2, t -> changed[0] = t);
        Dialog d = DialogUtils.currentDialog;
        // Alphabetical is checked while movie_order is unset or false.
        assertTrue(((RadioButton) d.findViewById(R.id.radio_alpha)).isChecked());
        d.findViewById(R.id.radio_date).performClick();
        d.findViewById(R.id.sort_save).performClick();
        assertTrue(prefs().getBoolean("movie_order", false) && changed[0] == 2 && !d.isShowing());
        DialogUtils.showSortDialog(a, 2, t -> { });
        d = DialogUtils.currentDialog;
        assertTrue(((RadioButton) d.findViewById(R.id.radio_date)).isChecked());
        // Reset stores movie_order as false.
        d.findViewById(R.id.sort_reset).performClick();
        assertFalse(prefs().getBoolean("movie_order", true));
    }

    @Test
    public void profileShowsSignedInAccount() {
        signIn();
        ProfileActivity p = start(ProfileActivity.class);
        // exp_date is stored in seconds, so it is multiplied by 1000 for Date, then formatted as
        // the screen shows it.
        String exp = new SimpleDateFormat("MMMM dd, yyyy").format(new Date(Long.parseLong(prefs().getString("exp_date", "")) * 1000));
        // Connections read as active / allowed, here "0 / 2".
        assertEquals("[demo, demo, 0 / 2, " + exp + "]", List.of(p.username.getText(), p.account_name.getText(),
                p.connections.getText(), p.account_expire.getText()).toString());
        assertEquals(View.VISIBLE, p.account_type.getVisibility());
        // The restart button finishes the profile screen.
        click(p, R.id.iv_restart_app);
        assertTrue(p.isFinishing());
    }

    /** Signs demo in to the panel as a "stream" login through the sign-in screen. */
    private static void signIn() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Unlike SeriesTest.signIn, the network here is also VALIDATED.
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        SignInActivity a = open(new Intent(context(), SignInActivity.class).putExtra("from", "stream"));
        ((EditText) a.findViewById(R.id.eT_pass)).setText("demo");
        ((EditText) a.findViewById(R.id.eT_user)).setText("demo123");
        ((EditText) a.findViewById(R.id.eT_url)).setText(panelUrl);
        // rl_cast submits the sign-in form, and the screen it then starts is taken with
        // nextScreen.
        click(a, R.id.rl_cast);
        nextScreen(a);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void forgetScreens() throws Exception {
        // sActivityDelegates is a private static set inside AppCompatDelegate, reached by
        // reflection and emptied so a night-mode change does not recreate activities left from
        // earlier tests.
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        ((Collection<?>) f.get(null)).clear();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return open(new Intent(context(), type));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The clickable tile of the adapter's row at pos, bound as the list shows it. */
    private static View row(RecyclerView rv, int pos) {
        // Creates and binds a fresh holder from the adapter instead of laying the list out, so any
        // position can be reached whatever the screen size.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        View tile = h.itemView.findViewById(R.id.relLayout);
        // Settings tiles have relLayout, and option grids have radio_option instead.
        return tile != null ? tile : h.itemView.findViewById(R.id.radio_option);
    }

    /** Plays a movie of the panel in the movie player until the stand-in serves its stream. */
    private static void playMovie(String id) {
        open(new Intent(context(), ExoPlayerActivity.class).putExtra("player_type", "movie").putExtra("movie_id", id)
                .putExtra("movie_title", "The Test Pattern").putExtra("movie_container", "ts"));
        // Waits until the request log contains movie/demo/demo123/ followed by the id.
        waitFor(() -> StubServer.requests().toString().contains("movie/demo/demo123/" + id));
    }

    private static Activity playLive() {
        // A one-channel list at position 0 gives the live player something to open.
        AppConfig.liveList = new ArrayList<>(List.of(new PosterItem("101", "News", "", "1")));
        AppConfig.livePosition = 0;
        return start(ExoPlayerLiveActivity.class);
    }

    /** Checks the option at pos in the open grid dialog and confirms it. */
    private static void pickInGrid(int pos) {
        Dialog d = DialogUtils.currentDialog;
        row(d.findViewById(R.id.recycler_view_grid), pos).performClick();
        // search_btn confirms the option picked in the grid.
        d.findViewById(R.id.search_btn).performClick();
    }

    private static Dialog pinDialog(SettingActivity s) {
        row(s.findViewById(R.id.grid_recycler_view_ct), 16).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void savePin(Dialog d, String current, String pin, String confirm) {
        // The current PIN is filled in only when given, since the first PIN dialog hides that
        // field.
        if (current != null) ((EditText) d.findViewById(R.id.password_current)).setText(current);
        ((EditText) d.findViewById(R.id.password_new)).setText(pin);
        ((EditText) d.findViewById(R.id.password_confirm)).setText(confirm);
        d.findViewById(R.id.password_save).performClick();
    }
}
