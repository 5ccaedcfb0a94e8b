/*
 * Main landscape hub. Four buttons (btn_live, btn_vod, btn_series, btn_fav) are wired to
 * StreamClickListener modes 0 to 3, and an icon shows the connection type. On devices that are not
 * TV boxes, onCreate checks for updates and preloads rewarded and interstitial ads according to
 * AppConfig flags. A PermissionRequester, a delayed ActionRunnable and a consent request are also
 * started from onCreate. The back key opens an exit dialog, onResume recreates the screen when the
 * shared AppConfig.recreateRequired flag is set, and onDestroy closes the favorites repo.
 * updateVisibility reads itemList to show either the grid or a no-item placeholder.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import helper.ActivityHelper;

import bundles.BundleFactory;

import app.ui.listeners.ActionRunnable;
import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.PermissionRequester;
import listeners.StreamClickListener;

import config.AppConfig;

import dialogs.DialogUtils;

import ads.InterstitialAdCallback;
import ads.RewardedAdCallback;

import update.UpdateChecker;

import database.FavoritesRepo;

import consent.ConsentCallback;
import consent.ConsentManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;

import lantevik.streambox.R;

public class SingleStreamActivity extends BaseActivity {

    public FavoritesRepo sessionHelper;
    public RecyclerView recyclerView;
    /**
     * Empty after onCreate; updateVisibility uses whether it is empty to decide what to show.
     */
    public ArrayList itemList;
    public FrameLayout loadingContainer;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_single_stream;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ad_linearMain), new BundleInsetsAdapter(13));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        androidx.fragment.app.BackPressHandler callback = new androidx.fragment.app.BackPressHandler(this, 14);
        getOnBackPressedDispatcher().addCallback(this, callback);

        findViewById(R.id.ad_linearMain).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        sessionHelper = new FavoritesRepo(this);

        itemList = new ArrayList<>();

        loadingContainer = findViewById(R.id.loading_container);

        recyclerView = findViewById(R.id.recyclerView);
        // A grid with two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        new PermissionRequester(this, 8).execute();

        findViewById(R.id.btn_live).setOnClickListener(new StreamClickListener(this,0));
        findViewById(R.id.btn_vod).setOnClickListener(new StreamClickListener(this,1));
        findViewById(R.id.btn_series).setOnClickListener(new StreamClickListener(this,2));
        findViewById(R.id.btn_fav).setOnClickListener(new StreamClickListener(this,3));
        ImageView networkImage = findViewById(R.id.iv_network_status);

        // When offline, the error icon is set first. The chain below can still replace it if the
        // mobile, Wi-Fi or Ethernet check passes; if none passes, the error icon stays, or the
        // layout default stays when online.
        if (!NetworkUtils.isConnected(this)) {
            networkImage.setImageResource(R.drawable.ic_network_error);
        }
        // Checked in the order mobile, Wi-Fi, Ethernet; only the first match sets the icon.
        if (NetworkUtils.isConnectedMobile(this)) {
            networkImage.setImageResource(R.drawable.ic_network_cellular);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            networkImage.setImageResource(R.drawable.ic_network_wifi);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            networkImage.setImageResource(R.drawable.ic_network_ethernet);
        }

        // Posts ActionRunnable mode 6 to the main thread with a 600 ms delay, so it runs after
        // onCreate has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 6), 600L);

        // Update checks and ad loading are skipped on TV boxes.
        if (!DeviceUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            // One rewarded ad is loaded if any of the five rewarded flags is set; the load result
            // goes to RewardedAdCallback.
            if (AppConfig.rewardedAdEnabled1 || AppConfig.rewardedAdEnabled2 || AppConfig.rewardedAdEnabled3 || AppConfig.rewardedAdEnabled4 || AppConfig.rewardedAdEnabled5) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(getApplicationContext(), AppConfig.rewardedAdUnitId, adRequest, new RewardedAdCallback());
            }

            if (Boolean.TRUE.equals(AppConfig.interstitialAdEnabled)) {
                // The AdMob "npa" extra set to "1" requests non-personalized ads for this
                // interstitial.
                Bundle extras = BundleFactory.createBundle("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                // Loaded with the application context rather than the activity; the result goes to
                // InterstitialAdCallback.
                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdUnitId, adRequest, new InterstitialAdCallback());
            }
        }

        // Sits outside the TV-box check, so the consent request is made on every device type.
        ConsentManager.getInstance().requestPermission(false, new ConsentCallback());
    }

    @Override
    public final void onDestroy() {
        // Any exception from closing the repo is swallowed, so super.onDestroy still runs.
        try {
            sessionHelper.close();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtils.showExitDialog(SingleStreamActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The flag is static shared state. It is cleared before recreate so that the recreated
        // activity's onResume sees false and does not recreate again.
        if(Boolean.TRUE.equals(AppConfig.recreateRequired)) {
            AppConfig.recreateRequired = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    public final void updateVisibility() {
        if (!itemList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
        } else {
            // On TV boxes, focus moves to btn_fav so the D-pad still has a target while the grid
            // is hidden.
            if (DeviceUtils.isTvBox(this)) {
                findViewById(R.id.btn_fav).requestFocus();
            }
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);

            // Cleared first so repeated calls leave exactly one placeholder.
            loadingContainer.removeAllViews();

            @SuppressLint("InflateParams") View noDataView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_no_item, null);

            // Hides the retry button on the inflated no-item layout.
            noDataView.findViewById(R.id.retry_button).setVisibility(View.GONE);
            loadingContainer.addView(noDataView);
        }
    }
}
