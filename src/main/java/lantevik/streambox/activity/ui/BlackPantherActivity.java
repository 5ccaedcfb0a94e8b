package lantevik.streambox.activity.ui;

import prefs.SharedPref;

import theme.ThemeHelper;

import helper.ActivityHelper;

import bundles.BundleFactory;

import app.tasks.SyncTask;
import app.ui.listeners.ActionRunnable;
import app.ui.listeners.BundleInsetsAdapter;

import callback.MenuClickListener;

import config.AppConfig;

import dialogs.DialogUtils;

import interfaces.SyncListener;

import ads.InterstitialAdCallback;
import ads.RewardedAdCallback;

import update.UpdateChecker;

import consent.ConsentCallback;
import consent.ConsentManager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lantevik.streambox.R;
import lantevik.streambox.activity.EPGOneActivity;
import lantevik.streambox.activity.EPGTwoActivity;
import lantevik.streambox.activity.FilterActivity;

/**
 * Themed home for xui, stream and one_ui logins. Every home offers this menu (MenuClickListener
 * 0 to 13 and default): live TV, movies and series (each synced first when it has no date yet),
 * categories, multi-screen, the three refreshes, notifications, catch-up, radio, downloads,
 * profile, logout and settings. The other themed homes extend this class; they change the layout,
 * the background and the progress they show while syncing.
 */
public class BlackPantherActivity extends BaseActivity {

    public SharedPref sharedPref;
    public ProgressDialog progressDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_black_panther;
    }

    /**
     * ActionRunnable kind that shows the promo image dialog on this home (7 here; each themed
     * home has its own case there).
     */
    public int getImageDialogKind() {
        return 7;
    }

    /**
     * BundleInsetsAdapter kind of this home (17 here).
     */
    public int getInsetsKind() {
        return 17;
    }

    /**
     * Background of the whole screen: the theme's background here, a drawable of their own on
     * the themed homes.
     */
    public int getHomeBackgroundRes() {
        return ThemeHelper.getBackgroundRes(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_home_root), new BundleInsetsAdapter(getInsetsKind()));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.lay_home_root).setBackgroundResource(getHomeBackgroundRes());

        sharedPref = new SharedPref(this);
        progressDialog = new ProgressDialog(this);

        TextView welcomeView = findViewById(R.id.tv_home_welcome);
        welcomeView.setText(getString(R.string.app_welcome) + " " + sharedPref.getAccountName());
        // Abbreviated weekday, day of month, abbreviated month and year, as on the playlist home.
        ((TextView) findViewById(R.id.tv_home_date)).setText(new SimpleDateFormat("EEE, d MMM yyyy").format(Calendar.getInstance().getTime()));

        // The menu positions are MenuClickListener's cases; 14 is its default (settings).
        int[] menuIds = {R.id.menu_live, R.id.menu_movies, R.id.menu_series, R.id.menu_categories,
                R.id.menu_multi_screen, R.id.menu_refresh_live, R.id.menu_refresh_movies,
                R.id.menu_refresh_series, R.id.menu_notifications, R.id.menu_catch_up,
                R.id.menu_radio, R.id.menu_downloads, R.id.menu_profile, R.id.menu_logout,
                R.id.menu_settings};
        for (int i = 0; i < menuIds.length; i++) {
            findViewById(menuIds[i]).setOnClickListener(new MenuClickListener(this, i));
        }
        // With the categories switched off in the UI settings (ui_category), synced live TV opens
        // as the list with the category search; otherwise it goes through MenuClickListener 0.
        findViewById(R.id.menu_live).setOnClickListener(v -> {
            if (Boolean.FALSE.equals(sharedPref.getUiCategory()) && isDataLoaded()) {
                startActivity(new Intent(this, FilterActivity.class));
            } else {
                new MenuClickListener(this, 0).onClick(v);
            }
        });
        // The two TV guide layouts list the synced channels, so they open only after the live sync.
        findViewById(R.id.menu_epg).setOnClickListener(v -> openIfLoaded(EPGOneActivity.class));
        findViewById(R.id.menu_epg_now).setOnClickListener(v -> openIfLoaded(EPGTwoActivity.class));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.menu_live).requestFocus();
        }

        updateSyncDates();

        // Back asks before leaving the app, as on the other homes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogUtils.showExitDialog(BlackPantherActivity.this);
            }
        });

        // The promo image (AppConfig.contentUrl) is shown 600 ms after the home opens.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, getImageDialogKind()), 600L);

        // As on the single-stream and playlist homes: the update check and the ad preloads are
        // skipped on TV boxes, and consent is asked on every device.
        if (!DeviceUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            if (AppConfig.rewardedAdEnabled1 || AppConfig.rewardedAdEnabled2 || AppConfig.rewardedAdEnabled3 || AppConfig.rewardedAdEnabled4 || AppConfig.rewardedAdEnabled5) {
                RewardedAd.load(getApplicationContext(), AppConfig.rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdCallback());
            }
            if (Boolean.TRUE.equals(AppConfig.interstitialAdEnabled)) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, BundleFactory.createBundle("npa", "1"))
                        .build();
                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdUnitId, adRequest, new InterstitialAdCallback());
            }
        }
        ConsentManager.getInstance().requestPermission(false, new ConsentCallback());
    }

    /**
     * True once live TV has been synced. Categories, multi-screen, catch-up and radio all list
     * the live content, so they stay closed before that.
     */
    public boolean isDataLoaded() {
        return !sharedPref.getCurrent("date_tv").isEmpty();
    }

    private void openIfLoaded(Class<?> screen) {
        if (isDataLoaded()) {
            startActivity(new Intent(this, screen));
        }
    }

    public void syncLive() {
        new SyncTask(this, SyncTask.TYPE_LIVE, new HomeSyncListener(this, "date_tv")).execute();
    }

    public void syncMovies() {
        new SyncTask(this, SyncTask.TYPE_MOVIES, new HomeSyncListener(this, "date_movies")).execute();
    }

    public void syncSeries() {
        new SyncTask(this, SyncTask.TYPE_SERIES, new HomeSyncListener(this, "date_series")).execute();
    }

    /**
     * Writes the last sync date of each content type under its menu entry; an empty date says
     * that the entry loads its content first.
     */
    public void updateSyncDates() {
        setSyncDate(R.id.tv_sync_live, "date_tv");
        setSyncDate(R.id.tv_sync_movies, "date_movies");
        setSyncDate(R.id.tv_sync_series, "date_series");
    }

    private void setSyncDate(int viewId, String dateKey) {
        TextView view = findViewById(viewId);
        if (view == null) {
            return;
        }
        String date = sharedPref.getCurrent(dateKey);
        view.setText(date.isEmpty() ? getString(R.string.home_not_synced) : getString(R.string.home_last_sync, date));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme change in the settings can name another home, so the themed main screen is
        // opened again (openMainScreen closes this one).
        if (Boolean.TRUE.equals(AppConfig.themeChanged)) {
            AppConfig.themeChanged = Boolean.FALSE;
            ThemeHelper.openMainScreen(this);
            return;
        }
        // Dates change when settings clear data or the automation syncs.
        updateSyncDates();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtils.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sync listener of this home: the progress dialog while the sync runs, then the stored date
     * (kept on success, removed on failure) and a toast, as SportsActivity's callbacks do.
     */
    public static final class HomeSyncListener implements SyncListener {
        public final BlackPantherActivity activity;
        public final String dateKey;

        public HomeSyncListener(BlackPantherActivity activity, String dateKey) {
            this.activity = activity;
            this.dateKey = dateKey;
        }

        @Override
        public void onStart() {
            activity.progressDialog.show();
        }

        @Override
        public void onSyncResult(String status, String message) {
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();
            if ("1".equals(status)) {
                activity.sharedPref.setCurrentDate(dateKey);
                activity.updateSyncDates();
                Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.sharedPref.removeCurrentDate(dateKey);
            activity.updateSyncDates();
            if ("3".equals(status)) {
                Toasty.makeText(activity, Boolean.TRUE, message, Toasty.ERROR);
            } else {
                Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
