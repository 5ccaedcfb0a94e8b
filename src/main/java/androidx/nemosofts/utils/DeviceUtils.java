package androidx.nemosofts.utils;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device facts: TV box or phone, a stable device id, column widths.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True on Android TV and other leanback devices (remote control, no touch screen).
     */
    public static boolean isTvBox(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The device id the panel links users to (Settings.Secure.ANDROID_ID, upper case).
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id.toUpperCase(java.util.Locale.ROOT);
    }

    /**
     * Width in pixels of one column when the screen width is split into columns, with spacing
     * pixels between them.
     */
    public static int getColumnWidth(Context context, int columns, int spacing) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.widthPixels - (columns + 1) * spacing) / columns;
    }

    /**
     * True when an image is wider than it is high.
     */
    public static boolean isLandscapeView(int width, int height) {
        return width > height;
    }
}
