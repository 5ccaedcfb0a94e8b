/*
 * Saves the appearance settings when the save button is pressed. The eight checkboxes are read at
 * click time and written under their keys in one editor batch, the corner radius picked in the
 * activity is stored through prefs.setRadius, and four static AppConfig flags are raised. The
 * button's label then gives way to a progress bar until ActionRunnable kind 5 runs on the main
 * thread half a second later.
 */
package listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import app.ui.listeners.ActionRunnable;
import config.AppConfig;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingUIActivity;

/**
 * Save button of the appearance settings: stores the eight switches and the corner radius, marks
 * the home screens for a rebuild on their next resume, and confirms through ActionRunnable 5.
 */
public final class UiSaveClickListener implements View.OnClickListener {

    /**
     * Supplies the preference editor, the chosen radius in storedCount and the save button's
     * views.
     */
    public final SettingUIActivity activity;
    public final CheckBox switchSlide;
    public final CheckBox switchDownload;
    public final CheckBox switchCast;
    public final CheckBox switchCategory;
    public final CheckBox switchPlaylist;
    public final CheckBox switchSubtitle;
    public final CheckBox switchVr;
    public final CheckBox switchFall;

    public UiSaveClickListener(SettingUIActivity activity, CheckBox switchSlide, CheckBox switchDownload,
                               CheckBox switchCast, CheckBox switchCategory, CheckBox switchPlaylist,
                               CheckBox switchSubtitle, CheckBox switchVr, CheckBox switchFall) {
        this.activity = activity;
        this.switchSlide = switchSlide;
        this.switchDownload = switchDownload;
        this.switchCast = switchCast;
        this.switchCategory = switchCategory;
        this.switchPlaylist = switchPlaylist;
        this.switchSubtitle = switchSubtitle;
        this.switchVr = switchVr;
        this.switchFall = switchFall;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.prefs.editor;
        // Keys and boxes are paired here by hand and their names differ (switchSlide is
        // ui_card_title, switchFall is switch_snow_fall), so a new switch needs a constructor
        // argument, a field and a line here.
        editor.putBoolean("ui_card_title", switchSlide.isChecked());
        editor.putBoolean("ui_download", switchDownload.isChecked());
        editor.putBoolean("ui_cast", switchCast.isChecked());
        editor.putBoolean("ui_category", switchCategory.isChecked());
        editor.putBoolean("ui_playlist", switchPlaylist.isChecked());
        editor.putBoolean("ui_player_subtitle", switchSubtitle.isChecked());
        editor.putBoolean("ui_player_vr", switchVr.isChecked());
        editor.putBoolean("switch_snow_fall", switchFall.isChecked());
        // apply stores the batch in memory at once and writes it to disk in the background.
        editor.apply();
        // storedCount holds the radius last picked in the grid dialog, one of 0 to 30 in steps of
        // 5.
        activity.prefs.setRadius(activity.storedCount);

        // The homes and the settings grid read these flags on resume and rebuild with the new look.
        AppConfig.reloadActivity = Boolean.TRUE;
        AppConfig.recreateRequired = Boolean.TRUE;
        AppConfig.restartOnResume = Boolean.TRUE;
        AppConfig.restartPending = Boolean.TRUE;

        // The label and spinner swap shows the save in progress until kind 5 runs.
        activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
        activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(activity, 5), 500);
    }
}
