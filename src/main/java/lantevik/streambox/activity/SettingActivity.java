/*
 * Builds the settings menu as a four-column grid whose entries depend on the stored playlist type,
 * the device kind and one stored flag. Each SettingItem pairs a label string with an icon. The
 * finished list goes both to SettingsAdapter and to the DialogAction that handles clicks, so both
 * work from the same entries in the same order. onResume consumes a pending-restart flag in
 * AppConfig and recreates the activity, which rebuilds the menu.
 */
package lantevik.streambox.activity;

import static java.lang.Boolean.TRUE;

import app.media.player.DialogAction;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.ui.listeners.BundleInsetsAdapter;

import java.util.ArrayList;

import app.ui.adapter.SettingsAdapter;

import items.SettingItem;

import config.AppConfig;

import lantevik.streambox.R;

public class SettingActivity extends BaseActivity {

    public RecyclerView settingsRecycler;
    public SharedPref preferences;
    /**
     * Boxed result of DeviceUtils.isTvBox, read with TRUE.equals.
     */
    public Boolean isTvBox;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(1));

        ActivityHelper.applyTheme(SettingActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        isTvBox = DeviceUtils.isTvBox(this);
        findViewById(R.id.btn_ct_back).setOnClickListener(v -> finish());
        if (TRUE.equals(isTvBox)) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        preferences = new SharedPref(this);

        settingsRecycler = findViewById(R.id.grid_recycler_view_ct);
        GridLayoutManager rvLayoutManager = new GridLayoutManager(this, 4);
        rvLayoutManager.setSpanCount(4);
        settingsRecycler.setLayoutManager(rvLayoutManager);
        // Nested scrolling is turned off, so the grid does not pass its scroll events to a
        // scrolling parent.
        settingsRecycler.setNestedScrollingEnabled(false);

        // Positions shift with the conditions below. Without the is_oven flag, a non-TV "stream"
        // playlist gets 18 entries, a non-TV "playlist" gets 15, and a "single_stream" on a TV box
        // gets 12.
        ArrayList<SettingItem> settingItems = new ArrayList<>();

        settingItems.add(new SettingItem(getResources().getString(
                R.string.menu_setting_player_settings), R.drawable.ic_play));
        settingItems.add(new SettingItem(getResources().getString(
                R.string.menu_setting_stream_buffering), R.drawable.ic_data));

        // Live format is offered only for "stream" and "one_ui" playlists.
        if(preferences.getPlaylistType().equals("stream") || preferences.getPlaylistType().equals("one_ui")){
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_select_live_format), R.drawable.ic_video));
        }

        // General settings also appear for "playlist", so only the remaining types lose this
        // entry.
        if(preferences.getPlaylistType().equals("stream") || preferences.getPlaylistType().equals("one_ui") || preferences.getPlaylistType().equals("playlist")) {
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_general), R.drawable.ic_general_setting));
        }
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_appearance), R.drawable.ic_clearcache));
        // EPG URL follows the same two playlist types as live format.
        if(preferences.getPlaylistType().equals("stream") || preferences.getPlaylistType().equals("one_ui")) {
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_epg_url), R.drawable.ic_epg_url));
        }

        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_privacy_policy), R.drawable.ic_privacy_policy));
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_terms_conditions), R.drawable.ic_term_condition));
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_about_developer), R.drawable.ic_developer));
        // Rate us is left out on TV boxes.
        if(!DeviceUtils.isTvBox(this)) {
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_rate_us), R.drawable.ic_rate_us));
        }
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_share_app), R.drawable.ic_share_app));
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_more_apps), R.drawable.ic_more_apps));

        if(preferences.getPlaylistType().equals("stream") || preferences.getPlaylistType().equals("one_ui")) {
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_automations), R.drawable.ic_update));
        }

        // Shown only when the stored "is_oven" flag is true; a missing key reads as false.
        if(Boolean.valueOf(preferences.sharedPreferences.getBoolean("is_oven", false)).equals(TRUE)){
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_update_on_vod), R.drawable.ic_update_on_vod));
        }
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_backup_restore), R.drawable.ic_backup_restore));

        // Every type except "single_stream" gets the playlist manager.
        if (!preferences.getPlaylistType().equals("single_stream")) {
            settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_playlist_manager), R.drawable.ic_book));
        }
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_clear_data), R.drawable.ic_delete));

        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_pin_lock), R.drawable.ic_pin_code));
        settingItems.add(new SettingItem(getResources().getString(R.string.menu_setting_reset_pin), R.drawable.ic_close));

        // The click handler is DialogAction mode 20, given this activity and the same list object
        // as the adapter.
        SettingsAdapter adapter = new SettingsAdapter(this, settingItems,
                new DialogAction(20, this, settingItems));
        settingsRecycler.setAdapter(adapter);

        // On TV boxes the grid takes focus, so the remote can move through it at once.
        if (TRUE.equals(isTvBox)) {
            settingsRecycler.requestFocus();
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.navigateHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate so the recreated activity's onResume does not
        // restart again; restartHandled records that this screen acted on it.
        if (TRUE.equals(AppConfig.restartPending)) {
            AppConfig.restartPending = false;
            AppConfig.restartHandled = true;
            recreate();
        }
        super.onResume();
    }
}
