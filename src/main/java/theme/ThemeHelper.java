package theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lantevik.streambox.R;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import lantevik.streambox.activity.ui.BlackPantherActivity;
import lantevik.streambox.activity.ui.GlossyActivity;
import lantevik.streambox.activity.ui.HalloweenActivity;
import lantevik.streambox.activity.ui.OneUIActivity;
import lantevik.streambox.activity.ui.RamadanActivity;
import lantevik.streambox.activity.ui.SportsActivity;
import lantevik.streambox.activity.ui.VUIActivity;
import prefs.SharedPref;

/**
 * The home theme (pref "is_theme", sent by the panel) and the way back to the home screen.
 * Themes: 0 Black Panther, 1 Glossy, 2 Halloween, 3 One UI, 4 Ramadan, 5 Sports, 6 VUI; any other
 * value uses Black Panther.
 */
public final class ThemeHelper {

    private static final Class<?>[] HOMES = {
            BlackPantherActivity.class, GlossyActivity.class, HalloweenActivity.class, OneUIActivity.class,
            RamadanActivity.class, SportsActivity.class, VUIActivity.class};

    private static final int[] BACKGROUNDS = {
            R.drawable.bg_theme_black_panther, R.drawable.bg_theme_glossy, R.drawable.bg_theme_halloween,
            R.drawable.bg_theme_one_ui, R.drawable.bg_theme_ramadan, R.drawable.bg_theme_sports, R.drawable.bg_theme_vui};

    private static final int[] PLACEHOLDERS = {
            R.drawable.placeholder_theme_black_panther, R.drawable.placeholder_theme_glossy,
            R.drawable.placeholder_theme_halloween, R.drawable.placeholder_theme_one_ui,
            R.drawable.placeholder_theme_ramadan, R.drawable.placeholder_theme_sports, R.drawable.placeholder_theme_vui};

    private ThemeHelper() {
    }

    private static int theme(Context context) {
        int theme = new SharedPref(context).getTheme();
        return theme >= 0 && theme < HOMES.length ? theme : 0;
    }

    // -------------------------------------------------------------------------
    // Theme resources
    // -------------------------------------------------------------------------

    /**
     * Screen background drawable of the current theme.
     */
    public static int getBackgroundRes(Context context) {
        return BACKGROUNDS[theme(context)];
    }

    public static int getBackgroundResource(Context context) {
        return getBackgroundRes(context);
    }

    /**
     * Image placeholder (and splash background) drawable of the current theme.
     */
    public static int getPlaceholderRes(Context context) {
        return PLACEHOLDERS[theme(context)];
    }

    // -------------------------------------------------------------------------
    // Home navigation
    // -------------------------------------------------------------------------

    /**
     * The home screen of the current login: the themed home for Xtream, stream and One UI logins,
     * the playlist, single-stream or local-videos home for those logins, and the login picker when
     * nobody is logged in.
     */
    private static Class<?> homeClass(Context context) {
        switch (new SharedPref(context).getLoginType()) {
            case "xui":
            case "stream":
            case "one_ui":
                return HOMES[theme(context)];
            case "playlist":
                return PlaylistActivity.class;
            case "single_stream":
                return SingleStreamActivity.class;
            case "videos":
                return LocalStorageActivity.class;
            default:
                return SelectPlayerActivity.class;
        }
    }

    /**
     * Opens the themed home screen after the splash (logged-in Xtream/stream/One UI user) and
     * closes the calling screen.
     */
    public static void openMainScreen(Activity activity) {
        Intent intent = new Intent(activity, HOMES[theme(activity)]);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Goes back to the home screen of the current login (the HOME key of a TV remote), closing the
     * screens above it.
     */
    public static void openHome(Activity activity) {
        Class<?> home = homeClass(activity);
        if (home.isInstance(activity)) {
            return;
        }
        Intent intent = new Intent(activity, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    public static void navigateHome(Activity activity) {
        openHome(activity);
    }

    public static void onHomeKey(Activity activity) {
        openHome(activity);
    }

    public static void handleHomeKey(Activity activity) {
        openHome(activity);
    }

    public static void openMenu(Activity activity) {
        openHome(activity);
    }

    /**
     * Sends the app to the background and keeps the screen as it is (used while a video plays).
     */
    public static void moveToBackground(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
