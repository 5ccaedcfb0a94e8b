/*
 * Shows this device's ID and looks up users linked to it on a landscape screen. onCreate binds the
 * views, the API client, the preferences and the favorites repo, and wires btn_main_a and
 * btn_go_oven to DeviceClickListener modes 0 and 1. When the device is online, it starts a
 * DeviceUserTask for this device ID. itemList is the shared state: updateVisibility reads it to
 * choose between the list and a no-item placeholder, so it must be filled before that call for the
 * list to appear. When the device is offline, no request is made and the placeholder shows at
 * once.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import helper.ActivityHelper;

import app.ui.listeners.BundleInsetsAdapter;
import listeners.DeviceClickListener;
import listeners.DeviceUserTask;
import app.ui.listeners.LocalDb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import network.ApiClient;
import database.FavoritesRepo;

import java.util.ArrayList;

import lantevik.streambox.R;

public class SignInDeviceActivity extends BaseActivity {

    /**
     * These public fields are set once in onCreate and are null until it runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays "N/A" until onCreate replaces it with DeviceUtils.getDeviceID. It labels the screen
     * and is the last argument of the get_device_user request.
     */
    public String deviceId = "N/A";

    public ApiClient apiClient;
    public SharedPref prefsManager;
    public FavoritesRepo sessionHelper;

    /**
     * A raw list that is empty after onCreate; updateVisibility treats an empty list as no data.
     */
    public ArrayList itemList;
    public FrameLayout loadingContainer;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_device;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ad_linearMain), new BundleInsetsAdapter(12));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);
        ActivityHelper.configureDisplay(this);

        findViewById(R.id.ad_linearMain).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        // initialize the dialog
        progressDialog = new ProgressDialog(this);
        deviceId = DeviceUtils.getDeviceID(this);

        ((TextView) findViewById(R.id.ad_tv_id)).setText("ID - " + deviceId);

        apiClient = new ApiClient(this);
        prefsManager = new SharedPref(this);
        sessionHelper = new FavoritesRepo(this);

        itemList = new ArrayList<>();

        loadingContainer = findViewById(R.id.loading_container);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.btn_main_a).setOnClickListener(new DeviceClickListener(this,0));
        findViewById(R.id.btn_go_oven).setOnClickListener(new DeviceClickListener(this,1));

        // Reads the "is_oven" flag from the underlying SharedPreferences. A missing key reads as
        // false, so the button stays GONE unless the flag is stored as true.
        findViewById(R.id.btn_go_oven).setVisibility(Boolean.valueOf(((SharedPreferences) prefsManager.preferences).getBoolean("is_oven", false)).equals(Boolean.TRUE) ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // When offline, the list is still empty here, so updateVisibility shows the no-item
        // placeholder right away and no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), 0);
            updateVisibility();
        } else {
            // The URL is built from the action "get_device_user" with three empty arguments and
            // the device ID last. The task gets a LocalDb bound to this activity to receive the
            // outcome.
            DeviceUserTask task = new DeviceUserTask(new LocalDb((Object) this, 2), apiClient.buildRequestUrl("get_device_user", "","","", deviceId));
            task.execute();
        }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        androidx.fragment.app.BackPressHandler callback = new androidx.fragment.app.BackPressHandler(this, 13);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Switches between the list and the placeholder based on itemList. The progress bar is hidden
     * in both branches, so it is only visible before the first call.
     */
    public final void updateVisibility() {

        if (!itemList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated calls from stacking several placeholder views.
            loadingContainer.removeAllViews();

            // Inflated with no parent, so the layout params on the XML root are not applied; the
            // view is added to loadingContainer below.
            @SuppressLint("InflateParams") View noDataView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_no_item, null);

            // The retry button is hidden, so this placeholder offers no retry.
            noDataView.findViewById(R.id.retry_button).setVisibility(View.GONE);
            loadingContainer.addView(noDataView);
        }
    }
}
