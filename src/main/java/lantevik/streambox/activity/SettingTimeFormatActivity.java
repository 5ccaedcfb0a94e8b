/*
 * Shows and saves the clock format choice on a landscape screen. onCreate reads is24HourFormat
 * from SharedPref into use24HourFormat and checks one of two radio buttons. The back row and the
 * two buttons route to TimeFormatClickListener with codes 0, 1 and 2. The save row passes the
 * SharedPref to OptionsCallback with code 4.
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
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.OptionsCallback;
import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.TimeFormatClickListener;

import java.util.WeakHashMap;

import lantevik.streambox.R;

public class SettingTimeFormatActivity extends BaseActivity {

    public static final int defaultValue = 0;
    /**
     * Holds the stored format after onCreate, and only decides which radio button starts checked.
     */
    public boolean use24HourFormat = true;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_time_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(8));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.lyt_back).setOnClickListener(new TimeFormatClickListener(this, 0));

        // On TV boxes the back row is hidden, and the remote's BACK key reaches onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.lyt_back).setVisibility(View.GONE);
        }
        SharedPref prefs = new SharedPref(this);

        RadioGroup rg = findViewById(R.id.radio_group);
        use24HourFormat = prefs.is24HourFormat();
        // The order is the reverse of the player screen: 24-hour checks rb_second and 12-hour
        // checks rb_first, so rb_first stands for the 12-hour format.
        if (use24HourFormat) {
            rg.check(R.id.rb_second);
        }else {
            rg.check(R.id.rb_first);
        }
        findViewById(R.id.rb_first).setOnClickListener(new TimeFormatClickListener(this, 1));
        findViewById(R.id.rb_second).setOnClickListener(new TimeFormatClickListener(this, 2));

        findViewById(R.id.rl_save).setOnClickListener(new OptionsCallback(4, this, prefs));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled: BACK finishes and HOME opens home through ThemeHelper, both
        // returning true. Any other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
