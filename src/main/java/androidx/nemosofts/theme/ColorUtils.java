package androidx.nemosofts.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

/**
 * Text colours that follow the light/dark mode.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    private static boolean isDark(Context context) {
        Boolean dark = new ThemeEngine(context).getThemeMode();
        if (dark == null) {
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return dark;
    }

    /**
     * Colour of titles and unselected tabs: light grey in dark mode, near black in light mode.
     */
    public static int colorTitle(Context context) {
        return isDark(context) ? 0xFFE1E1E1 : 0xFF1A1A1A;
    }

    /**
     * White, the text colour on accent (selected) backgrounds.
     */
    public static int colorWhite(Context context) {
        return Color.WHITE;
    }
}
