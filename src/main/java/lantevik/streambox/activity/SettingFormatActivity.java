/*
 * Lets the user pick the live stream format with three radio buttons: ask, HLS or TS. onCreate
 * reads "live_format" from SharedPref and checks the matching button. It then attaches
 * FormatClickListener modes 1 to 3 to the buttons, and gives OptionsCallback mode 1 the same
 * SharedPref for saving.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.OptionsCallback;
import app.ui.listeners.FormatClickListener;

import lantevik.streambox.R;

public class SettingFormatActivity extends BaseActivity {

    public static final int ZERO = 0;
    /**
     * Starts at ZERO and is then set in onCreate from the stored "live_format" value.
     */
    public int selectedFormat = ZERO;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_live_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(4));

        ActivityHelper.applyTheme(SettingFormatActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        findViewById(R.id.btn_ct_back).setOnClickListener(new FormatClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        SharedPref preferences = new SharedPref(SettingFormatActivity.this);

        RadioGroup radioGroup = findViewById(R.id.radio_group_live_format);

        selectedFormat = preferences.sharedPreferences.getInt("live_format", 0);
        // 1 selects HLS and 2 selects TS; 0, the default for an unset key, and any other value
        // select ask, so a stored 7 also shows ask.
        if (selectedFormat == 1) {
            radioGroup.check(R.id.radio_hls);
        } else if(selectedFormat == 2) {
            radioGroup.check(R.id.radio_ts);
        } else {
            radioGroup.check(R.id.radio_ask);
        }

        // Listener modes follow the button order: 1 for ask, 2 for HLS, 3 for TS.
        findViewById(R.id.radio_ask).setOnClickListener(new FormatClickListener(this, 1));
        findViewById(R.id.radio_hls).setOnClickListener(new FormatClickListener(this, 2));
        findViewById(R.id.radio_ts).setOnClickListener(new FormatClickListener(this, 3));

        findViewById(R.id.btn_save).setOnClickListener(new OptionsCallback(1, this, preferences));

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
