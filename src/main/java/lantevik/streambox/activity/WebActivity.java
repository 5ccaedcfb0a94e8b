/*
 * Shows a web page passed in the Intent, in landscape. onCreate reads "web_url" and "page_title",
 * sets the title, loads the URL with JavaScript enabled, and drives a progress bar from the chrome
 * client. The back key walks back through the WebView history and finishes the activity once there
 * is none left. On TV boxes, the on-screen back icon is hidden and the WebView gets focus instead.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import ui.NavigationClickListener;

import app.ui.listeners.BundleInsetsAdapter;
import listeners.CustomWebViewClient;

import android.webkit.WebChromeClient;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import lantevik.streambox.R;

public class WebActivity extends BaseActivity {

    /**
     * Kept as a field so onKeyDown can reach the page history.
     */
    public WebView webView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_web;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ad_linearMain), new BundleInsetsAdapter(16));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.ad_linearMain).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("web_url");
        String pageTitle = intent.getStringExtra("page_title");

        findViewById(R.id.iv_back).setOnClickListener(new NavigationClickListener(this, 28));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        TextView titleTextView = findViewById(R.id.tv_title);
        // A missing title extra passes null, which the TextView shows as empty text.
        titleTextView.setText(pageTitle);

        ProgressBar progressBar = findViewById(R.id.progress);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebViewClient());
        // The bar follows load progress and hides at 100; for example, 40 shows it at 40, and 100
        // hides it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Without a "web_url" extra nothing is loaded and the page stays blank.
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }

        if (DeviceUtils.isTvBox(this)) {
            // On TV boxes the page takes focus, since the back icon was hidden above.
            webView.requestFocus();
        }

        androidx.fragment.app.BackPressHandler callback = new androidx.fragment.app.BackPressHandler(this, 16);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Each back press undoes one history step; for example, after following two links,
                // two presses return to the first page and a third finishes the activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
