/*
 * Shows and edits the auto-update preferences: three checkboxes for live, movie and series
 * updates, plus an hour count shown as text. onCreate fills the views from SharedPref. The back
 * and increase buttons go to AutomationClickListener modes 0 and 1, and save hands the three
 * checkboxes to DialogClickListener mode 1. hours and hoursText are public fields of the activity
 * that each listener is given.
 */
package lantevik.streambox.activity;

import static java.lang.Boolean.TRUE;

import prefs.SharedPref;

import theme.ThemeHelper;

import app.ui.DialogClickListener;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.AutomationClickListener;

import lantevik.streambox.R;

public class SettingAutomationActivity extends BaseActivity {

    public static final int ZERO = 0;
    public TextView hoursText;
    /**
     * Hour count read from "add_data", 5 when unset, and shown as "<hours> Hours".
     */
    public int hours = ZERO;
    public SharedPref preferences;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_automation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(2));

        ActivityHelper.applyTheme(SettingAutomationActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        findViewById(R.id.btn_ct_back).setOnClickListener(new AutomationClickListener(this, 0));
        boolean isTvBox = DeviceUtils.isTvBox(this);
        if (isTvBox) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        preferences = new SharedPref(SettingAutomationActivity.this);

        hoursText = findViewById(R.id.text_hours);

        CheckBox liveAutoUpdateCheckBox = findViewById(R.id.checkBox_live_stream);
        // Each auto-update box defaults to checked when its key has never been saved.
        liveAutoUpdateCheckBox.setChecked(preferences.sharedPreferences.getBoolean("auto_update_live", TRUE));

        CheckBox movieAutoUpdateCheckBox = findViewById(R.id.checkBox_movies);
        movieAutoUpdateCheckBox.setChecked(preferences.sharedPreferences.getBoolean("auto_update_movies", TRUE));

        CheckBox seriesAutoUpdateCheckBox = findViewById(R.id.checkBox_series);
        seriesAutoUpdateCheckBox.setChecked(preferences.sharedPreferences.getBoolean("auto_update_series", TRUE));

        hours = preferences.sharedPreferences.getInt("add_data", 5);

        // Mode 1 is attached to the increase-hours button; there is no decrease control on this
        // screen.
        findViewById(R.id.btn_increaseHours).setOnClickListener(new AutomationClickListener(this, 1));

        findViewById(R.id.btn_save).setOnClickListener(
                new DialogClickListener(
                        this,
                        liveAutoUpdateCheckBox,
                        movieAutoUpdateCheckBox,
                        seriesAutoUpdateCheckBox,
                        1)
        );

        // The local string shadows the field, so the field is reached through this.hoursText; with
        // the default of 5 the label reads "5 Hours".
        String hoursText = hours + " Hours";
        this.hoursText.setText(hoursText);

        // isTvBox is a primitive here and is boxed for TRUE.equals; on TV the live-stream checkbox
        // gets focus.
        if (TRUE.equals(isTvBox)) {
            findViewById(R.id.checkBox_live_stream).requestFocus();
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
}
