/*
 * Requests a trial account for this device and reports the outcome. onCreate builds a trial
 * username from the device ID, shows it, and wires btn_extend to TrialClickListener mode 0. When
 * online, it starts an ApiTask for "get_trial" with an ImageLoadCallback bound to this activity.
 * showResult then fills messageText and reveals btn_continue, wired to TrialClickListener mode 1;
 * it depends on the views bound in onCreate.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.ImageLoadCallback;
import listeners.TrialClickListener;

import app.tasks.ApiTask;

import network.ApiClient;
import database.FavoritesRepo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import lantevik.streambox.R;

public class TrialAccountActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    /**
     * Replaced in onCreate; it becomes the first argument of the get_trial request.
     */
    public String trialUsername = "N/A";

    public FavoritesRepo sessionHelper;
    public ApiClient apiClient;
    public SharedPref prefsManager;

    public TextView statusText, messageText, expiryText;
    public LinearLayout actionContainer;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_trial;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ad_linearMain), new BundleInsetsAdapter(14));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);
        ActivityHelper.configureDisplay(this);

        findViewById(R.id.ad_linearMain).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        // initialize the dialog
        progressDialog = new ProgressDialog(this);

        apiClient = new ApiClient(this);
        prefsManager = new SharedPref(this);
        sessionHelper = new FavoritesRepo(this);

        findViewById(R.id.btn_extend).setOnClickListener(new TrialClickListener(this,0));

        // The prefix followed by the upper-cased device ID; for example, an ID of "3fa9c" gives
        // "WIXOS3FA9C".
        trialUsername = "WIXOS"+ DeviceUtils.getDeviceID(this).toUpperCase();
        ((TextView) findViewById(R.id.tv_trial_u_name)).setText(trialUsername);

        statusText = findViewById(R.id.tv_trial_status);
        messageText = findViewById(R.id.tv_trial_message);
        actionContainer = findViewById(R.id.btn_continue);
        expiryText = findViewById(R.id.tv_trial_expiry);

        // When offline, only a toast is shown. No request is sent, so showResult is not reached
        // from here and btn_continue keeps its layout visibility.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), 0);
        } else {
            ApiTask apiTask = new ApiTask(new ImageLoadCallback(this, 4), apiClient.buildRequestUrl("get_trial", trialUsername,"", "",""));
            apiTask.execute();
        }

    }

    /**
     * Static and takes the activity explicitly, so any holder of an instance can report the
     * result. messageText and actionContainer must already be bound by onCreate, or this throws a
     * NullPointerException.
     */
    public static void showResult(TrialAccountActivity view, boolean success) {

        if (success) {
            view.messageText.setText(view.getString(R.string.start_trial_successful));
        } else {
            view.messageText.setText(view.getString(R.string.start_trial_failed));
        }

        // The continue action is shown after either outcome, and its click listener is attached
        // only at this point.
        view.actionContainer.setVisibility(View.VISIBLE);
        view.actionContainer.setOnClickListener(new TrialClickListener(view,1));
    }
}
