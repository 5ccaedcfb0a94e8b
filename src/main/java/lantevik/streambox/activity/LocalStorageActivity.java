/*
 * Shows a landscape two-column grid of local files and handles the storage permission that listing
 * them needs. onCreate sets up the views and back handling, posts a TaskRunnable after 600 ms, and
 * on devices that are not TV boxes checks for updates and preloads ads. It then requests consent
 * and calls checkPermission, which returns true only when the permission is already granted and
 * otherwise launches the system request, whose answer goes to PermissionCallback. onResume
 * recreates the activity once whenever AppConfig.restartOnResume is set, and updateEmptyView
 * switches between the grid and an empty layout.
 */
package lantevik.streambox.activity;

import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.widget.ResultHandler;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.listeners.PermissionCallback;
import app.ui.listeners.FileClickListener;
import app.ui.listeners.PermissionRequester;
import app.ui.listeners.InsetsPaddingListener;

import java.util.ArrayList;

import dialogs.DialogUtils;

import ads.InterstitialAdCallback;
import ads.RewardedAdCallback;
import config.AppConfig;
import helper.ActivityHelper;
import theme.ThemeHelper;

import lantevik.streambox.R;

public class LocalStorageActivity extends BaseActivity {

    /**
     * Used only to work out the grid's span count, 0 + 2 = 2.
     */
    public static final int DEFAULT_FLAG = 0;

    // UI components
    public FrameLayout emptyContainer;
    /**
     * Raw list; updateEmptyView decides from whether it is empty.
     */
    public ArrayList files;
    public ProgressDialog progressDialog;
    /**
     * Held as a plain RecyclerView.Adapter, so any adapter subclass can be stored here.
     */
    public RecyclerView.Adapter fileAdapter;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // Handle system insets
        View app_favorite = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(app_favorite, new InsetsPaddingListener(19));

        ActivityHelper.applyWindowFlags(this);
        ActivityHelper.applyStatusBar(this);
        ActivityHelper.applyScreenOptions(this);

        findViewById(R.id.theme_bg).setBackgroundResource( ThemeHelper.getBackgroundRes(this) );

        progressDialog = new ProgressDialog(this);

        files = new ArrayList<>();

        // The settings and allow-storage buttons share one listener class and are told apart by
        // the codes 0 and 1.
        findViewById(R.id.btn_setting).setOnClickListener(new FileClickListener(this,0));
        findViewById(R.id.btn_allowStorage).setOnClickListener(new FileClickListener(this,1));

        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recyclerView);

        // DEFAULT_FLAG + 2 = 2, and that value is passed both to the constructor and to setSpanCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DEFAULT_FLAG +2);
        gridLayoutManager.setSpanCount(DEFAULT_FLAG +2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        androidx.fragment.app.BackPressHandler onBackPressedCallback = new androidx.fragment.app.BackPressHandler(this, 7);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The task runs 600 ms after onCreate posts it, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.nemosofts.material.TaskRunnable(this, 18), 600);

        // The update check and ad preloading are skipped on TV boxes.
        if (!DeviceUtils.isTvBox(this)) {
            update.UpdateChecker checker = new update.UpdateChecker(this);
            checker.check();
            // A single rewarded ad is loaded if any one of the five flags is on.
            if (AppConfig.rewardedAdEnabled1 || AppConfig.rewardedAdEnabled2 || AppConfig.rewardedAdEnabled3 || AppConfig.rewardedAdEnabled4 || AppConfig.rewardedAdEnabled5) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(getApplicationContext(), AppConfig.rewardedAdUnitId, adRequest, new RewardedAdCallback());
            }
            if (Boolean.TRUE.equals(AppConfig.interstitialAdEnabled)) {
                Bundle extras = new Bundle();
                // With AdMob, the "npa" extra set to "1" asks for non-personalised ads on this
                // interstitial request.
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdUnitId, adRequest, new InterstitialAdCallback());
            }
        }
        consent.ConsentManager.getInstance().requestPermission(false, new consent.ConsentCallback());

        // checkPermission starts the permission request itself when it returns false, so the
        // requester runs directly here only when access is already granted.
        if (checkPermission()) {
            new PermissionRequester(this, 6).execute();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // BACK opens the exit dialog instead of finishing; other keys go to the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK ) { // Exit app
                DialogUtils.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate so the new instance's onResume does not recreate
        // again.
        if (Boolean.TRUE.equals(AppConfig.restartOnResume)) {
            AppConfig.restartOnResume = false;
            recreate();
        }
        super.onResume();
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.app_local_storage;
    }

    // Update the empty view visibility based on the file list size
    public final void updateEmptyView() {
        if (!files.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On TV boxes focus moves into the grid so D-pad navigation starts there.
            if(DeviceUtils.isTvBox(this)) recyclerView.requestFocus();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater emptyView = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View empty = emptyView.inflate(R.layout.app_layout_empty, null);
            View emptyIconView = empty.findViewById(R.id.empty_icon);
            // Unlike the other screens' empty views, this one hides the icon.
            emptyIconView.setVisibility(View.GONE);
            emptyContainer.addView(empty);
        }
    }

    // Requests the storage permission
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionCallback(this));

    /**
     * Registered as a field initializer like permissionLauncher, so registration happens before
     * the activity starts; its result goes to a ResultHandler.
     */
    public final ActivityResultLauncher settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 27));

    // Check if the required storage permission is granted, request if not
    public final Boolean checkPermission() {
        String permission;
        // API 33 and up asks for READ_MEDIA_VIDEO, API 29 to 32 for READ_EXTERNAL_STORAGE, and
        // older versions for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // For example, on API 30 without the grant this launches the READ_EXTERNAL_STORAGE request
        // and returns false, and the answer goes to PermissionCallback.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission);
            return false;
        }
        return true;
    }

}
