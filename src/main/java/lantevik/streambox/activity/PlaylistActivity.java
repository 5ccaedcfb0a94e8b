/*
 * Main dashboard shown after login. onCreate prepares the window, shows the network type, today's
 * date and a welcome line with the account name, wires seven tiles to one listener class and sets
 * the shimmer placeholders from preferences. On devices that are not TV boxes it also checks for
 * updates and preloads rewarded and interstitial ads when AppConfig enables them. It then requests
 * consent and schedules a task 600 ms later. onResume acts on two one-shot AppConfig flags that
 * other screens set, and the back key opens an exit dialog instead of closing.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import bundles.BundleFactory;

import config.AppConfig;

import app.ui.listeners.InsetsPaddingListener;
import listeners.PlaylistClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.WeakHashMap;

import dialogs.DialogUtils;

import ads.InterstitialAdCallback;
import ads.RewardedAdCallback;

import update.UpdateChecker;

import consent.ConsentManager;
import consent.ConsentCallback;

import lantevik.streambox.R;

public class PlaylistActivity extends BaseActivity {

    /**
     * Preference wrapper created in onCreate; it is read for the account name and the shimmer
     * setting.
     */
    public SharedPref connectionManager;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_playlist;
    }

    public ShimmerEffects shimmerFirst, shimmerSecond;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_root), new InsetsPaddingListener(25));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);

        getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.BackPressHandler(this, 8));

        findViewById(R.id.lay_root).setBackgroundResource(ThemeHelper.getBackgroundResource(this));

        connectionManager = new SharedPref(this);

        ImageView iv_net_status = findViewById(R.id.iv_net_status);

        // The "off" icon is set first; any connection type matched below replaces it, and if none
        // matches the current icon stays.
        if (!NetworkUtils.isConnected(this)) {
            iv_net_status.setImageResource(R.drawable.ic_net_off);
        }

        if (NetworkUtils.isConnectedMobile(this)) {
            iv_net_status.setImageResource(R.drawable.ic_net_mobile);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            iv_net_status.setImageResource(R.drawable.ic_net_wifi);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            iv_net_status.setImageResource(R.drawable.ic_net_ethernet);
        }

        TextView tvTime = findViewById(R.id.tv_time);
        try {
            // The pattern gives an abbreviated weekday, the day without padding, an abbreviated
            // month and a four-digit year, using the device's default locale; any failure leaves
            // the layout's text in place.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            tvTime.setText(dateFormat.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
        }

        TextView tvName = findViewById(R.id.tv_name);
        try {
            // Welcome string plus a space plus the stored account name; a failure leaves the
            // layout's text unchanged.
            tvName.setText(getString(R.string.app_welcome) + " " + connectionManager.getAccountName());
        } catch (Exception e) {
        }

        // One listener class serves all seven tiles; the index tells it which tile was pressed.
        findViewById(R.id.iv_live).setOnClickListener(new PlaylistClickListener(this, 0));
        findViewById(R.id.iv_movies).setOnClickListener(new PlaylistClickListener(this, 1));
        findViewById(R.id.iv_series).setOnClickListener(new PlaylistClickListener(this, 2));
        findViewById(R.id.iv_fav_live).setOnClickListener(new PlaylistClickListener(this, 3));
        findViewById(R.id.lay_user_info).setOnClickListener(new PlaylistClickListener(this, 4));
        findViewById(R.id.lay_google_cast).setOnClickListener(new PlaylistClickListener(this, 5));
        findViewById(R.id.lay_vpn).setOnClickListener(new PlaylistClickListener(this, 6));

        // Gives TV remotes a starting focus so the D-pad can move between tiles.
        if(DeviceUtils.isTvBox(this)){
            findViewById(R.id.lay_google_cast).requestFocus();
        }

        shimmerFirst = findViewById(R.id.shimmering_first);
        shimmerSecond = findViewById(R.id.shimmering_second);
        // Must run after both shimmer fields are assigned on the lines above.
        updateShimmerVisibility();

        if (!DeviceUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            // A rewarded ad is preloaded if any of the five content types uses rewarded ads.
            if(AppConfig.isRewardAdLive || AppConfig.isRewardAdMovie || AppConfig.isRewardAdSeries || AppConfig.isRewardAdEpisode || AppConfig.isRewardAdCatchUp){
                RewardedAd.load(getApplicationContext(), AppConfig.rewardAdId, new AdRequest.Builder().build(), new RewardedAdCallback());
            }

            if(Boolean.TRUE.equals(AppConfig.isInterstitialAd)){
                // The "npa"="1" extra asks AdMob for non-personalized ads.
                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdId, new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, BundleFactory.create("npa", "1")).build(), new InterstitialAdCallback());
            }
        }
        ConsentManager.getInstance().requestPermission(false, new ConsentCallback());
        // Posted on the main looper, so the task runs on the UI thread after the first layout pass
        // has had a chance to run.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.nemosofts.material.TaskRunnable(this, 25), 600);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back opens the exit dialog rather than finishing this activity.
            if (keyCode == KeyEvent.KEYCODE_BACK){
                DialogUtils.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Each flag is reset before it is acted on; the recreated instance's onResume then sees
        // false and does not recreate again.
        if (Boolean.TRUE.equals(AppConfig.reloadShimmer)) {
            AppConfig.reloadShimmer = false;
            updateShimmerVisibility();
        }
        if (Boolean.TRUE.equals(AppConfig.reloadActivity)) {
            AppConfig.reloadActivity = false;
            recreate();
        }
        super.onResume();
    }

    public final void updateShimmerVisibility() {
        // Shimmer is hidden only when the preference is exactly false; a null value shows it,
        // because Boolean.FALSE.equals(null) is false.
        if (Boolean.FALSE.equals(connectionManager.isShimmerEnabled())) {
            shimmerFirst.setVisibility(View.GONE);
            shimmerSecond.setVisibility(View.GONE);
        } else {
            shimmerFirst.setVisibility(View.VISIBLE);
            shimmerSecond.setVisibility(View.VISIBLE);
        }
    }
}
