package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.NetworkSpeedClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import java.util.Locale;

import lantevik.streambox.R;

/**
 * Download speed test. The start button (NetworkSpeedClickListener 1) hides the bottom sheet and
 * shows the gauge, TaskRunnable 24 starts the download of the test file through SpeedTestHolder
 * 29, and SpeedUpdateRunnable moves the needle and writes the speeds.
 */
public class NetworkSpeedActivity extends BaseActivity {

    public static final int ZERO = 0;

    /**
     * The gauge runs from 0 to MAX_SPEED Mbit/s over 0 to 180 degrees of needle rotation.
     */
    public static final double MAX_SPEED = 100;

    public ImageView needleView;
    /**
     * Needle rotation in degrees before and after the latest reading. SpeedTestHolder sets
     * previousAngle to the old currentAngle and currentAngle to getAngle(speed) before it posts
     * SpeedUpdateRunnable.
     */
    public float currentAngle = 0f;
    public float previousAngle = 0f;
    public TextView downloadSpeedText, totalSpeedText;
    public View progressView, resultView, startView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_network_speed;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_speed_root), new InsetsPaddingListener(21));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.lay_speed_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        needleView = findViewById(R.id.iv_speed_needle);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        totalSpeedText = findViewById(R.id.tv_total_speed);
        progressView = findViewById(R.id.pb_speed_test);
        resultView = findViewById(R.id.ll_speed_result);
        startView = findViewById(R.id.tv_speed_start);

        findViewById(R.id.iv_back).setOnClickListener(new NetworkSpeedClickListener(this, 0));
        findViewById(R.id.btn_start_test).setOnClickListener(new NetworkSpeedClickListener(this, 1));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
            findViewById(R.id.btn_start_test).requestFocus();
        }
    }

    /**
     * Formats a speed in Mbit/s with two decimals, e.g. 12.5 gives "12.50 Mbps".
     */
    public static String formatSpeed(double speed) {
        return String.format(Locale.US, "%.2f Mbps", speed);
    }

    /**
     * Needle angle for a speed in Mbit/s: 0 degrees at 0, 180 degrees at MAX_SPEED and above.
     */
    public static float getAngle(double speed) {
        return (float) (Math.min(Math.max(speed, 0), MAX_SPEED) * 180 / MAX_SPEED);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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
