/*
 * Builds the interface settings screen. onCreate loads stored toggles into eight checkboxes and
 * shows the stored count. It hides rows ruled out by the login type or theme, and highlights the
 * tab of the current theme page. UiSaveClickListener receives all eight checkboxes for saving,
 * while back, update and the four theme tabs go to UiSettingClickListener with codes 0 to 5.
 * applyTheme stores a mode and page in ThemeEngine, raises AppConfig.themeChanged and recreates
 * the activity, so onCreate runs again and repaints the tabs from the new page.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.theme.ColorUtils;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.BundleInsetsAdapter;
import listener.UiSaveClickListener;
import listener.UiSettingClickListener;

import java.util.WeakHashMap;

import config.AppConfig;

import lantevik.streambox.R;

public class SettingUIActivity extends BaseActivity {

    public static final int defaultValue = 0;
    public SharedPref prefs;
    /**
     * The four tab fields are declared out of numeric order. Their listener codes are themeTab0→2,
     * themeTab2→3, themeTab3→4 and themeTab1→5.
     */
    public TextView themeTab0, themeTab2, themeTab1, themeTab3;
    public TextView countLabel;
    /**
     * Starts at defaultValue 0 and is replaced by prefs.getCount() in onCreate, then shown in
     * countLabel.
     */
    public int storedCount = defaultValue;
    public ThemeEngine themeEngine;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(9));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        // Must exist before the tab highlighting below reads getThemePage, and before any
        // applyTheme call uses it.
        themeEngine = new ThemeEngine(this);

        findViewById(R.id.lyt_back).setOnClickListener(new UiSettingClickListener(this, 0));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.lyt_back).setVisibility(View.GONE);
        }
        prefs = new SharedPref(this);

        final CheckBox switchCategory = findViewById(R.id.switch_category);
        final CheckBox switchPlaylist = findViewById(R.id.switch_playlist);
        switchCategory.setChecked(prefs.getUiCategory());
        switchPlaylist.setChecked(prefs.getUiPlaylist());
        final CheckBox switchSlide = findViewById(R.id.switch_banner);
        switchSlide.setChecked(prefs.sharedPreferences.getBoolean("ui_card_title", true));
        final CheckBox switchCast = findViewById(R.id.switch_cast);
        switchCast.setChecked(prefs.sharedPreferences.getBoolean("ui_cast", true));
        final CheckBox switchDownload = findViewById(R.id.switch_download);
        switchDownload.setChecked(prefs.sharedPreferences.getBoolean("ui_download", true));
        // The download toggle is hidden when prefs.isDownload() is false. The login-type block
        // below can only hide it further and never makes it visible again.
        if(!prefs.isDownload()) switchDownload.setVisibility(View.GONE);

        // Stored theme number, 0 when unset. Only theme 6 shows the snow-fall toggle, and themes
        // 1, 4, 5, 6 and 7 show the theme tabs.
        int themeInt = prefs.sharedPreferences.getInt("is_theme", 0);
        final CheckBox switchFall = findViewById(R.id.switch_snow_fall);
        switchFall.setChecked(prefs.sharedPreferences.getBoolean("switch_snow_fall", true));
        if(themeInt == 6) {
            switchFall.setVisibility(View.VISIBLE);
        }else {
            switchFall.setVisibility(View.GONE);
        }
        final CheckBox switchSubtitle = findViewById(R.id.switch_subtitle);
        final CheckBox switchVr = findViewById(R.id.switch_vr);
        switchSubtitle.setChecked(prefs.sharedPreferences.getBoolean("ui_player_subtitle", true));
        switchVr.setChecked(prefs.sharedPreferences.getBoolean("ui_player_vr", true));

        countLabel = findViewById(R.id.tv_count);
        storedCount = prefs.getCount();
        countLabel.setText(String.valueOf(storedCount));

        findViewById(R.id.rl_update).setOnClickListener(new UiSettingClickListener(this, 1));

        // The listener gets the checkbox views themselves, hidden ones included, so their checked
        // states are read when save is clicked.
        findViewById(R.id.rl_save).setOnClickListener(new UiSaveClickListener(
                this,
                switchSlide,
                switchDownload,
                switchCast,
                switchCategory,
                switchPlaylist,
                switchSubtitle,
                switchVr,
                switchFall));

        // A "playlist" login hides the playlist, cast and download toggles and the update row.
        // "single_stream" hides those plus the banner toggle. Any other login type leaves these
        // rows as set above.
        if (prefs.getLoginType().equals("playlist")) {
            switchPlaylist.setVisibility(View.GONE);
            switchCast.setVisibility(View.GONE);
            switchDownload.setVisibility(View.GONE);
            findViewById(R.id.rl_update).setVisibility(View.GONE);
        } else if (prefs.getLoginType().equals("single_stream")) {
            switchPlaylist.setVisibility(View.GONE);
            switchCast.setVisibility(View.GONE);
            switchDownload.setVisibility(View.GONE);
            switchSlide.setVisibility(View.GONE);
            findViewById(R.id.rl_update).setVisibility(View.GONE);
        }

        // When the theme tabs are shown, their frame takes focus. Otherwise focus goes to the
        // banner switch: for example, theme 0 focuses switch_banner.
        if(themeInt == 1 || themeInt == 4 || themeInt == 5 || themeInt == 6 || themeInt == 7) {
            findViewById(R.id.fl_theme).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_theme).requestFocus();
        }else {
            findViewById(R.id.fl_theme).setVisibility(View.GONE);
            findViewById(R.id.switch_banner).requestFocus();
        }

        themeTab0 = findViewById(R.id.tv_theme0);
        themeTab2 = findViewById(R.id.tv_theme2);
        themeTab1 = findViewById(R.id.tv_theme1);
        themeTab3 = findViewById(R.id.tv_theme3);

        themeTab0.setOnClickListener(new UiSettingClickListener(this, 2));
        themeTab2.setOnClickListener(new UiSettingClickListener(this, 3));
        themeTab3.setOnClickListener(new UiSettingClickListener(this, 4));
        themeTab1.setOnClickListener(new UiSettingClickListener(this, 5));

        // Pages 0 to 3 each mark exactly one tab with gredient_button and white text, and the
        // other three with gradient_e1e1e1 and the title color. For example, page 1 highlights
        // themeTab1. Any other page value leaves all tabs as the layout drew them.
        int page = themeEngine.getThemePage();
        if(page == 0) {
            themeTab0.setBackgroundResource(R.drawable.gredient_button);
            themeTab2.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab3.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab1.setBackgroundResource(R.drawable.gradient_e1e1e1);

            themeTab0.setTextColor(ColorUtils.colorWhite(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }else if(page == 1) {
            themeTab0.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab2.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab3.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab1.setBackgroundResource(R.drawable.gredient_button);

            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorWhite(this));
        }else if(page == 2) {
            themeTab0.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab2.setBackgroundResource(R.drawable.gredient_button);
            themeTab3.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab1.setBackgroundResource(R.drawable.gradient_e1e1e1);

            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorWhite(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }else if(page == 3) {
            themeTab0.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab2.setBackgroundResource(R.drawable.gradient_e1e1e1);
            themeTab3.setBackgroundResource(R.drawable.gredient_button);
            themeTab1.setBackgroundResource(R.drawable.gradient_e1e1e1);

            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorWhite(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }
    }

    /**
     * The engine is updated before recreate(), so the rebuilt activity reads the new page in
     * onCreate. For example, applyTheme(true, 2) ends with themeTab2 highlighted.
     * AppConfig.themeChanged is set to TRUE just before the recreate.
     */
    public final void applyTheme(Boolean mode, int page) {
        themeEngine.setThemeMode(mode);
        themeEngine.setThemePage(page);

        AppConfig.themeChanged = Boolean.TRUE;

        recreate();
    }
}
