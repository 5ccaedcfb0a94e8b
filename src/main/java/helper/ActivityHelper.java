package helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Locale;

/**
 * Window setup that every screen runs in onCreate. The screens call it under several names; each
 * name is one of four steps, always called in this order: layout direction, status bar,
 * navigation bar, keep screen on. The app runs full screen with the system bars shown on a swipe.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    // -------------------------------------------------------------------------
    // The four steps
    // -------------------------------------------------------------------------

    /**
     * Lays the window out right-to-left when the device language is written that way.
     */
    private static void applyDirection(Activity activity) {
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        activity.getWindow().getDecorView().setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Hides the given system bars; a swipe from the edge shows them for a moment.
     */
    private static void hideBars(Window window, int types) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(types);
    }

    private static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Dialog windows: full screen like the activity behind them.
     */
    public static void applyWindowStyle(Window window) {
        hideBars(window, WindowInsetsCompat.Type.systemBars());
    }

    // -------------------------------------------------------------------------
    // Layout direction
    // -------------------------------------------------------------------------

    public static void setupDirection(Activity activity) {
        applyDirection(activity);
    }

    public static void setupWindow(Activity activity) {
        applyDirection(activity);
    }

    public static void configureWindow(Activity activity) {
        applyDirection(activity);
    }

    public static void applyTheme(Activity activity) {
        applyDirection(activity);
    }

    public static void applyWindowFlags(Activity activity) {
        applyDirection(activity);
    }

    // -------------------------------------------------------------------------
    // Status bar
    // -------------------------------------------------------------------------

    public static void hideStatusBar(Activity activity) {
        hideBars(activity.getWindow(), WindowInsetsCompat.Type.statusBars());
    }

    public static void setupStatusBar(Activity activity) {
        hideStatusBar(activity);
    }

    public static void configureStatusBar(Activity activity) {
        hideStatusBar(activity);
    }

    public static void configureLayout(Activity activity) {
        hideStatusBar(activity);
    }

    public static void applyLocale(Activity activity) {
        hideStatusBar(activity);
    }

    public static void applyFont(Activity activity) {
        hideStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        hideStatusBar(activity);
    }

    // -------------------------------------------------------------------------
    // Navigation bar
    // -------------------------------------------------------------------------

    public static void hideNavigationBar(Activity activity) {
        hideBars(activity.getWindow(), WindowInsetsCompat.Type.navigationBars());
    }

    public static void setupNavigationBar(Activity activity) {
        hideNavigationBar(activity);
    }

    public static void configureNavigation(Activity activity) {
        hideNavigationBar(activity);
    }

    public static void configureScreen(Activity activity) {
        hideNavigationBar(activity);
    }

    public static void applyOrientation(Activity activity) {
        hideNavigationBar(activity);
    }

    public static void applyStyle(Activity activity) {
        hideNavigationBar(activity);
    }

    public static void applyScreenOptions(Activity activity) {
        hideNavigationBar(activity);
    }

    // -------------------------------------------------------------------------
    // Keep the screen on
    // -------------------------------------------------------------------------

    public static void setupKeyboard(Activity activity) {
        keepScreenOn(activity);
    }

    public static void configureDisplay(Activity activity) {
        keepScreenOn(activity);
    }

    public static void configureFullscreen(Activity activity) {
        keepScreenOn(activity);
    }
}
