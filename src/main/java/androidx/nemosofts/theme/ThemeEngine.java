package androidx.nemosofts.theme;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Stores the app's light/dark mode and the chosen theme page (the tab picked on the appearance
 * screen). The base activity applies the mode when a screen is created.
 */
public class ThemeEngine {

    private static final String PREF_NAME = "nemosofts_theme_engine";
    private static final String KEY_MODE = "theme_mode";
    private static final String KEY_PAGE = "theme_page";

    private static final int MODE_SYSTEM = -1;
    private static final int MODE_LIGHT = 0;
    private static final int MODE_DARK = 1;

    private final SharedPreferences preferences;

    public ThemeEngine(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * true = dark, false = light, null = follow the system.
     */
    public void setThemeMode(Boolean dark) {
        int mode = dark == null ? MODE_SYSTEM : (dark ? MODE_DARK : MODE_LIGHT);
        preferences.edit().putInt(KEY_MODE, mode).apply();
    }

    /**
     * The stored mode, dark unless the user chose otherwise.
     */
    public Boolean getThemeMode() {
        int mode = preferences.getInt(KEY_MODE, MODE_DARK);
        return mode == MODE_SYSTEM ? null : mode == MODE_DARK;
    }

    public int getThemePage() {
        return preferences.getInt(KEY_PAGE, 0);
    }

    public void setThemePage(int page) {
        preferences.edit().putInt(KEY_PAGE, page).apply();
    }

    /**
     * The AppCompatDelegate night mode for the stored mode.
     */
    public int getNightMode() {
        Boolean dark = getThemeMode();
        if (dark == null) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        return dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }
}
