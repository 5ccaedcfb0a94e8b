package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.model.InfoItem;
import app.ui.listeners.InsetsPaddingListener;

import config.AppConfig;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import lantevik.streambox.R;

/**
 * Shows one notification of AppConfig.notifications, the one at AppConfig.notificationIndex that
 * NotificationsActivity sets before it starts this screen: its title, its date line and its text,
 * which the panel sends as HTML.
 */
public class NotificationsWebActivity extends BaseActivity {

    public WebView webView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_notifications_web;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_notification_root), new InsetsPaddingListener(23));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.lay_notification_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webView);

        // The list can be replaced by a settings reload while this screen is away, so an index
        // that no longer points into it just closes the screen.
        if (AppConfig.notificationIndex < 0 || AppConfig.notificationIndex >= AppConfig.notifications.size()) {
            finish();
            return;
        }
        InfoItem item = (InfoItem) AppConfig.notifications.get(AppConfig.notificationIndex);

        ((TextView) findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) findViewById(R.id.tv_notification_date)).setText(item.subtitle);

        // The text is shown as a page of its own: links and formatting from the panel stay, and
        // nothing is fetched unless the text itself links to it.
        webView.setBackgroundColor(0);
        webView.loadDataWithBaseURL(null, item.detail == null ? "" : item.detail, "text/html", "UTF-8", null);

        if (DeviceUtils.isTvBox(this)) {
            webView.requestFocus();
        }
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
