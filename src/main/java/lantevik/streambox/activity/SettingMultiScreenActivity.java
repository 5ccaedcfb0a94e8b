/*
 * Shows and saves the multi-screen setting on a landscape screen. onCreate reads the stored
 * "is_screen" flag into a checkbox and shows a picture for the stored "screen_data" choice. Clicks
 * on the back row and the layout row go to MultiScreenClickListener with codes 0 and 1. The save
 * row goes to OptionsCallback together with the checkbox, so the box's state is read when that row
 * is clicked. prefs and screenIcon are kept as fields because updateScreenIcon reads both, and
 * they are assigned in onCreate before its first call.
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
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.OptionsCallback;
import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.MultiScreenClickListener;

import java.util.WeakHashMap;

import lantevik.streambox.R;

public class SettingMultiScreenActivity extends BaseActivity {

    public SharedPref prefs;
    public ImageView screenIcon;
    public static final int defaultValue = 0;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_multi_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        final View rootContainer = findViewById(R.id.full_lay);
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new BundleInsetsAdapter(6));
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        ActivityHelper.setupNavigationBar(this);

        findViewById(R.id.full_lay).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.lyt_back).setOnClickListener(new MultiScreenClickListener(this, 0));

        // On TV boxes the on-screen back row is hidden, and the remote's BACK key reaches
        // onKeyDown, which finishes the activity.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.lyt_back).setVisibility(View.GONE);
        }

        prefs = new SharedPref(this);
        screenIcon = findViewById(R.id.iv_screen_shape);
        CheckBox switchScreen = findViewById(R.id.switch_screen);

        // When nothing is stored yet, the checkbox starts checked.
        boolean isScreen = prefs.sharedPreferences.getBoolean("is_screen", true);
        switchScreen.setChecked(isScreen);

        findViewById(R.id.lyt_multi).setOnClickListener(new MultiScreenClickListener(this, 1));

        findViewById(R.id.rl_save).setOnClickListener(new OptionsCallback(2, this, switchScreen));

        // This call comes after prefs and screenIcon are assigned because updateScreenIcon
        // dereferences both of them.
        updateScreenIcon();

        if(DeviceUtils.isTvBox(SettingMultiScreenActivity.this)) switchScreen.requestFocus();
    }

    public final void updateScreenIcon() {
        // An unset key yields defaultValue + 5 = 5, so with nothing stored the icon is
        // screen_image_five. A stored value outside 1 to 5 matches no branch and leaves the icon
        // as the layout drew it.
        int currentSelect = prefs.sharedPreferences.getInt("screen_data", defaultValue + 5);
        if (currentSelect == 1) {
            screenIcon.setImageResource(R.drawable.screen_image_one);
        } else if (currentSelect == 2) {
            screenIcon.setImageResource(R.drawable.screen_image_two);
        } else if (currentSelect == 3) {
            screenIcon.setImageResource(R.drawable.screen_image_three);
        } else if (currentSelect == 4) {
            screenIcon.setImageResource(R.drawable.screen_image_for);
        } else if (currentSelect == 5) {
            screenIcon.setImageResource(R.drawable.screen_image_five);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are handled here. BACK closes this screen and HOME opens home
        // through ThemeHelper, and both return true to consume the key. Every other key goes to
        // the superclass.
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
