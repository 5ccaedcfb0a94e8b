/*
 * Shows and saves the player's decoding choice on a landscape screen. onCreate reads
 * "hardware_decoding" into the hardwareDecoding field, with true when unset, and checks the
 * matching radio button. Clicks on the back row and the two buttons go to
 * PlayerSettingClickListener with codes 0, 1 and 2. The save row hands the same SharedPref used
 * for reading to OptionsCallback with code 3.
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
import app.ui.listeners.PlayerSettingClickListener;

import java.util.WeakHashMap;

import lantevik.streambox.R;

public class SettingPlayerActivity extends BaseActivity {

    public static final int defaultValue = 0;
    /**
     * Starts true and is overwritten in onCreate with the stored preference before the radio group
     * is set from it.
     */
    public boolean hardwareDecoding = true;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(7));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.lyt_back).setOnClickListener(new PlayerSettingClickListener(this, 0));

        // On TV boxes the back row is hidden, and the remote's BACK key is handled in onKeyDown
        // instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.lyt_back).setVisibility(View.GONE);
        }
        SharedPref prefs = new SharedPref(this);
        RadioGroup rg = findViewById(R.id.radio_group);
        hardwareDecoding = prefs.sharedPreferences.getBoolean("hardware_decoding", true);
        // true checks rb_first and false checks rb_second, so the first button stands for hardware
        // decoding.
        if (hardwareDecoding) {
            rg.check(R.id.rb_first);
        }else {
            rg.check(R.id.rb_second);
        }
        findViewById(R.id.rb_first).setOnClickListener(new PlayerSettingClickListener(this, 1));
        findViewById(R.id.rb_second).setOnClickListener(new PlayerSettingClickListener(this, 2));

        // The SharedPref created above is passed to the save callback, not a new instance.
        findViewById(R.id.rl_save).setOnClickListener(new OptionsCallback(3, this, prefs));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN: BACK finishes the activity and HOME opens home through
        // ThemeHelper, each consuming the key. Other keys go to the superclass.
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
