/*
 * Fills a fixed landscape, edge-to-edge about screen, hiding the version line when the package
 * lookup fails. Back and Home keys are handled here rather than by the base class.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.ui.listeners.InsetsPaddingListener;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import lantevik.streambox.R;

/**
 * About screen opened from the settings list: the app name and the installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_about_root), new InsetsPaddingListener(0));

        // These three ActivityHelper calls are its layout-direction, status-bar and navigation-bar
        // steps, kept in that order. The keep-screen-on step is not run on this screen.
        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        // The background drawable depends on the current theme, so it is set in code rather than
        // fixed in the layout.
        findViewById(R.id.lay_about_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // TV remotes have their own Back key, so the on-screen arrow is removed there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_about_app_name)).setText(getString(R.string.app_name));

        TextView versionView = findViewById(R.id.tv_about_version);
        // If the lookup throws, for example when the package is not found, the line is hidden
        // instead of showing the bare format string.
        try {
            // versionName comes from the installed package, so it always matches the running
            // build.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText(getString(R.string.about_version, packageInfo.versionName));
        } catch (Exception e) {
            versionView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event is acted on. Back closes the screen, Home goes to the app's own home
        // screen, and every other key falls through to the base class.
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
