/*
 * Drives the sign-in screens under Robolectric against StubServer and checks what each flow leaves
 * behind: the next screen's intent, the login keys in prefs() and the rows of the users table read
 * through FavoritesRepo. Each test starts from an empty users table with internet on, and with
 * seen set to the server's request count so that requests(part) counts only that test's own
 * requests. Helpers open a screen with a from extra, type into fields, and wait for toasts and
 * list rows. assertHome checks the shared outcome of every successful account sign-in.
 */
package lantevik.streambox.signin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.listeners.AddUrlTask;
import database.FavoritesRepo;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import models.UserItem;
import stubs.server.StubServer;

/** Sign-in and saved accounts (issue 4), against the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * Size of StubServer's request log when the current test began; requests(part) skips every
     * entry before this index.
     */
    private static int seen;

    /**
     * Robolectric's network has no internet capability, which the app checks before each request.
     * The users table lives on across tests in the repo's static connection.
     */
    @Before
    public void online() {
        network(true);
        // assertHome and several tests read users().get(0) or users().isEmpty(), so the table must
        // start empty for row 0 to be the account the test just saved.
        new FavoritesRepo(context()).db.delete("users", null, null);
        // Taken after the table is cleared and the network is set, so any request a later step
        // counts belongs to this test.
        seen = StubServer.requests().size();
    }

    private static void network(boolean internet) {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // The capabilities are read from the active network, changed through their shadow, and
        // written back with setNetworkCapabilities; the app's check sees the change only after
        // that write.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (internet) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static <T extends Activity> T start(Class<T> screen, String from) {
        // Every screen under test reads the from extra; an empty string is passed where a screen
        // takes no mode.
        return open(new Intent(context(), screen).putExtra("from", from));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Waits until a toast exists before reading its text. Tests that expect a second toast
        // call ShadowToast.reset() first, so the text of an earlier toast is not read again.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static List<UserItem> users() {
        return new FavoritesRepo(context()).getUsers();
    }

    private static void device(String id) {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static long requests(String part) {
        List<String> all = StubServer.requests();
        // Counts only entries logged after seen that contain part. For example, with seen = 5 and
        // 7 entries logged, only entries 5 and 6 are searched.
        return all.subList(seen, all.size()).stream().filter(r -> r.contains(part)).count();
    }

    /** The list's row at a position, after the list has been laid out. */
    private static View row(RecyclerView list, int position) {
        // The holder stays null until the RecyclerView has bound that position, so clicking a row
        // before the wait would throw a NullPointerException.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SignInActivity form(String from, String user, String password, String url) {
        SignInActivity a = start(SignInActivity.class, from);
        type(a, R.id.eT_pass, user);
        type(a, R.id.eT_user, password);
        type(a, R.id.eT_url, url);
        return a;
    }

    private static void assertHome(Intent home, String loginType, String user) {
        // Every home screen reached by an account sign-in lives in the activity.ui package,
        // whichever theme picked it.
        assertTrue(home.getComponent().getClassName().startsWith("lantevik.streambox.activity.ui."));
        assertEquals(loginType, prefs().getString("login_type", ""));
        assertEquals(user, prefs().getString("user_name", ""));
        assertTrue(prefs().getBoolean("islogged", false));
        UserItem saved = users().get(0);
        // Compares name and type in one value, for example "demo" + "xui" = "demoxui", so a wrong
        // type fails here as well.
        assertEquals(user + loginType, saved.username + saved.type);
        // The stored user_id must match the saved row's id, so that the app's current session
        // points at that account.
        assertEquals(saved.id, prefs().getString("user_id", ""));
    }

    @Test
    public void xtreamSignInStoresTheAccountAndOpensTheHome() {
        // An Xtream sign-in is stored with login_type "xui", as the assertHome call below expects.
        SignInActivity a = form("xtream", "demo", "demo123", panelUrl);
        type(a, R.id.first, "Living room");
        // rl_cast is the sign-in button on every form in this file.
        a.findViewById(R.id.rl_cast).performClick();
        assertHome(nextScreen(a), "xui", "demo");
        assertEquals(panelUrl, prefs().getString("server_url", ""));
        assertEquals("Active", prefs().getString("status", ""));
        // The label typed into R.id.first becomes the saved account's name.
        assertEquals("Living room", users().get(0).name);
    }

    @Test
    public void streamSignInHidesTheTrialAndStoresAStreamLogin() {
        SignInActivity a = form("stream", "kids", "kids2024", panelUrl);
        // The trial row is hidden in stream mode, before any click.
        assertEquals(View.GONE, a.findViewById(R.id.rl_trial).getVisibility());
        a.findViewById(R.id.rl_cast).performClick();
        assertHome(nextScreen(a), "stream", "kids");
    }

    @Test
    public void dnsEntryFillsTheServerAndExternalShowsTheUrlField() {
        // The app's start stores the panel's DNS lists.
        Activity launcher = open(new Intent(context(), LauncherActivity.class));
        // Following the launcher to its next screen lets it finish storing the DNS lists that the
        // sign-in form shows.
        nextScreen(launcher);
        // The URL "typed" is entered on purpose, so the test can show that picking External clears
        // it.
        SignInActivity a = form("xtream", "demo", "demo123", "typed");
        RecyclerView list = a.findViewById(R.id.list);
        // Three rows: row 0 is External and the other two are the stored DNS entries.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        // Choosing a DNS entry hides the URL container, because the server address comes from the
        // entry.
        assertEquals(View.GONE, a.container.getVisibility());
        row(list, 0).performClick();
        assertEquals(View.VISIBLE, a.container.getVisibility());
        // Going back to External shows the field again and empties it; the "typed" text is gone.
        assertEquals("", text(a, R.id.eT_url));
        row(list, 1).performClick();
        a.findViewById(R.id.rl_cast).performClick();
        nextScreen(a);
        // Exactly one login request went to the chosen entry's server, which shows the entry's
        // address replaced the field's content.
        assertEquals(1, requests("http://tv.example/player_api.php"));
        assertEquals("http://tv.example/", prefs().getString("server_url", ""));
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        SignInActivity a = start(SignInActivity.class, "xtream");
        EditText password = a.findViewById(R.id.eT_user);
        a.findViewById(R.id.iv_icon1).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.iv_icon1).performClick();
        // A second click restores the masking, so the eye toggles between the two states.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void signInRowsOpenTheCodeTrialAndPickerScreens() {
        // Set before the activity starts, so the screen reads it while it builds its rows.
        prefs().edit().putBoolean("is_oven", true).apply();
        SignInActivity a = start(SignInActivity.class, "xtream");
        // Each pair holds a clickable view id and the activity class that the click must open.
        Object[][] rows = {{R.id.rl_code, SignInCodeActivity.class}, {R.id.rl_trial, TrialAccountActivity.class},
                {R.id.iv_back, SelectPlayerActivity.class}};
        for (Object[] r : rows) {
            a.findViewById((int) r[0]).performClick();
            // nextScreen pops the started intent, so each pass of the loop sees only the intent
            // from its own click.
            assertEquals(((Class<?>) r[1]).getName(), nextScreen(a).getComponent().getClassName());
        }
    }

    @Test
    public void signInRefusesAnEmptyFieldNoNetworkAndAWrongPassword() {
        // The checks run in order on one form: the empty user is caught first, then the missing
        // network, then the wrong password.
        SignInActivity a = form("xtream", "", "demo123", panelUrl);
        a.findViewById(R.id.rl_cast).performClick();
        assertEquals("This field is required.", ((EditText) a.findViewById(R.id.eT_pass)).getError().toString());
        type(a, R.id.eT_pass, "demo");
        network(false);
        a.findViewById(R.id.rl_cast).performClick();
        assertTrue(toast().contains("Internet is not connected."));
        // No player_api request is made while offline; the network check stops the sign-in before
        // any request.
        assertEquals(0, requests("player_api.php"));
        network(true);
        // Clears the offline toast so that toast() waits for the wrong-password message instead of
        // returning the old one.
        ShadowToast.reset();
        type(a, R.id.eT_user, "wrong");
        a.findViewById(R.id.rl_cast).performClick();
        assertTrue(toast().contains("Invalid username or password."));
        // A rejected sign-in keeps the form open and leaves prefs and the users table untouched.
        assertFalse(a.isFinishing());
        assertFalse(prefs().getBoolean("islogged", false));
        assertTrue(users().isEmpty());
    }

    @Test
    public void activationCodeSignsInTheCodesAccount() {
        // The device id is set before the screen starts; the code sign-in runs with it.
        device("STANDIN-DEVICE-0001");
        SignInCodeActivity a = start(SignInCodeActivity.class, "");
        type(a, R.id.eT_code, "444455556666");
        a.findViewById(R.id.rl_cast).performClick();
        // The code maps to the kids account on the server, which is stored as a normal xui login.
        assertHome(nextScreen(a), "xui", "kids");
        assertEquals("Kids line", users().get(0).name);
    }

    @Test
    public void unknownOrExpiredCodeIsRefused() {
        SignInCodeActivity a = start(SignInCodeActivity.class, "");
        // Clicking with an empty code sets a field error instead of sending a request.
        a.findViewById(R.id.rl_cast).performClick();
        assertNotNull(((EditText) a.findViewById(R.id.eT_code)).getError());
        // Each pair holds a code and a fragment of the toast it must produce.
        for (String[] c : new String[][]{{"999988887777", "expired"}, {"123412341234", "Invalid"}}) {
            ShadowToast.reset();
            type(a, R.id.eT_code, c[0]);
            a.findViewById(R.id.rl_cast).performClick();
            assertTrue(toast().contains(c[1]));
        }
        // Neither refused code saves a user or marks the app as logged in.
        assertTrue(users().isEmpty());
        assertFalse(prefs().getBoolean("islogged", false));
    }

    @Test
    public void deviceIdListsTheDevicesUsersAndAPickSignsIn() {
        device("STANDIN-DEVICE-0001");
        SignInDeviceActivity a = start(SignInDeviceActivity.class, "");
        // The screen shows the device id it read from Settings.Secure.ANDROID_ID.
        assertEquals("ID - STANDIN-DEVICE-0001", text(a, R.id.ad_tv_id));
        // Row 1 of the device's user list is the kids account.
        View kids = row(a.findViewById(R.id.recyclerView), 1);
        assertEquals("Kids room", ((TextView) kids.findViewById(2131362925)).getText().toString());
        // Clicking this view inside the row signs in with that row's account.
        kids.findViewById(2131362664).performClick();
        assertHome(nextScreen(a), "xui", "kids");
        // Only the picked account is saved, not every account listed for the device.
        assertEquals(1, users().size());
    }

    @Test
    public void unknownDeviceShowsNoUsers() {
        device("UNKNOWN-DEVICE");
        SignInDeviceActivity a = start(SignInDeviceActivity.class, "");
        ViewGroup empty = a.findViewById(R.id.loading_container);
        // The unknown device leads to one child view, added to the loading container in place of a
        // list.
        waitFor(() -> empty.getChildCount() == 1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // No screen is started, so the user stays on this one.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void trialStartsOnceForADevice() {
        device("trialtest01");
        TrialAccountActivity a = start(TrialAccountActivity.class, "");
        // The asserted user name contains the device id trialtest01 in upper case.
        assertEquals("WIXOSTRIALTEST01", text(a, R.id.tv_trial_u_name));
        waitFor(() -> text(a, R.id.tv_trial_message).equals("Your trial has started."));
        assertTrue(text(a, R.id.tv_trial_status).contains("User: WIXOSTRIALTEST01"));
        a.findViewById(R.id.btn_continue).performClick();
        Intent next = nextScreen(a);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // Continue reopens the Xtream sign-in form with the trial account.
        assertEquals("xtream", next.getStringExtra("from"));

        TrialAccountActivity again = start(TrialAccountActivity.class, "");
        // A second start for the same device is refused, and the status explains that the trial
        // was already used.
        waitFor(() -> text(again, R.id.tv_trial_message).equals("The trial could not be started."));
        assertTrue(text(again, R.id.tv_trial_status).contains("already used"));
    }

    @Test
    public void addPlaylistSavesItAndOpensThePlaylistHome() {
        AddPlaylistActivity a = start(AddPlaylistActivity.class, "");
        // The playlist file is served by StubServer under the panel URL.
        String url = panelUrl + "playlists/playlist.m3u";
        type(a, R.id.et_any_name, "My list");
        type(a, R.id.et_url, url);
        a.findViewById(R.id.btn_add_playlist).performClick();
        assertEquals(PlaylistActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("playlist", prefs().getString("login_type", ""));
        UserItem saved = users().get(0);
        // Name, type and URL are joined into one string, so a single assert checks all three saved
        // fields.
        assertEquals("My list playlist " + url, saved.name + " " + saved.type + " " + saved.url);
        assertEquals(saved.id, prefs().getString("user_id", ""));
        // The playlist's entries were also stored, not just the account row.
        assertFalse(new FavoritesRepo(context()).getPlaylist().isEmpty());
    }

    @Test
    public void addPlaylistRefusesAnEmptyNameAndAFileThatIsNoPlaylist() {
        AddPlaylistActivity a = start(AddPlaylistActivity.class, "");
        type(a, R.id.et_url, panelUrl + "nothing.m3u");
        a.findViewById(R.id.btn_add_playlist).performClick();
        // A missing name is caught before the URL is fetched.
        assertNotNull(((EditText) a.findViewById(R.id.et_any_name)).getError());
        type(a, R.id.et_any_name, "Bad");
        ShadowToast.reset();
        a.findViewById(R.id.btn_add_playlist).performClick();
        // The file is fetched but is not a playlist, so a toast reports the failure.
        assertFalse(toast().isEmpty());
        assertTrue(users().isEmpty());
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(a.findViewById(R.id.btn_add_playlist).isEnabled());
    }

    @Test
    public void addSingleUrlSavesItAndOpensTheSingleStreamHome() {
        AddSingleURLActivity a = start(AddSingleURLActivity.class, "");
        String url = panelUrl + "live/demo/demo123/101.m3u8";
        type(a, R.id.et_url, url);
        a.findViewById(R.id.bt_resume).performClick();
        assertNotNull(((EditText) a.findViewById(R.id.et_any_name)).getError());
        // The missing name blocks the screen change as well as setting the field error.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.et_any_name, "News");
        a.findViewById(R.id.bt_resume).performClick();
        assertEquals(SingleStreamActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("single_stream", prefs().getString("login_type", ""));
        // The single URL is stored through AddUrlTask rather than as a users row.
        assertEquals(url, AddUrlTask.load(context()).get(0).url);
    }

    @Test
    public void usersListShowsCardsSignsInAndOffersItsActions() {
        FavoritesRepo repo = new FavoritesRepo(context());
        // Ids are empty here; users().get(1).id, read later, is the id the repo assigned on save.
        repo.addUser(new UserItem("", "Demo", "demo", "demo123", panelUrl, "xui"));
        repo.addUser(new UserItem("", "List", "List", "List", panelUrl + "playlists/playlist.m3u", "playlist"));
        UsersListActivity a = start(UsersListActivity.class, "");
        RecyclerView cards = a.findViewById(R.id.recyclerView);
        // Each card shows a label for its account type: xui reads "Xtream Codes / Xui" and
        // playlist reads "M3U Playlist".
        assertEquals("Xtream Codes / Xui", ((TextView) row(cards, 0).findViewById(2131362926)).getText());
        View list = row(cards, 1);
        assertEquals("M3U Playlist", ((TextView) list.findViewById(2131362926)).getText());

        // The long press offers what the code has: retry (sign in again) or cancel.
        list.findViewById(2131362663).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Retry", ((TextView) options.findViewById(R.id.dialog_cancel)).getText().toString());
        options.dismiss();
        // Back is sent straight to onKeyDown, and the exit dialog it opens becomes the latest
        // dialog.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(a.getString(R.string.string_exit), ((TextView) exit.findViewById(R.id.dialog_txt_headline)).getText().toString());

        list.findViewById(2131362663).performClick();
        assertEquals(PlaylistActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("playlist", prefs().getString("login_type", ""));
        // Clicking the playlist card signs in with the second stored user.
        assertEquals(users().get(1).id, prefs().getString("user_id", ""));

        // A new list screen is started for the add button, and the add button opens the picker.
        UsersListActivity b = start(UsersListActivity.class, "");
        b.findViewById(R.id.iv_add_user).performClick();
        assertEquals(SelectPlayerActivity.class.getName(), nextScreen(b).getComponent().getClassName());
    }
}
