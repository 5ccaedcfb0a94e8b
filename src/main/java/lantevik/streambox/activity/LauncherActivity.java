package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.model.InfoItem;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.PlayerEventListener;

import config.AppConfig;

import database.FavoritesRepo;

import item.DnsEntry;

import network.ApiClient;
import network.RequestParams;

import util.AppUtils;
import util.BackgroundTask;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.EdgeToEdge;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.streambox.R;

/**
 * Start screen. It plays the splash sound (when pref splash_audio is on) and meanwhile loads the
 * app's settings from the app's own panel (get_app_settings). When the sound ends or fails,
 * PlayerEventListener 2 calls openNextActivity(), which waits for the settings and then opens
 * DialogActivity: with "from" = the panel's app status (maintenance, upgrade, developer or vpn)
 * for a notice, or "" to route by login type. Without an answer the stored settings and the last
 * stored app status are used.
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Pref key of the last app status the panel sent ("ok", "maintenance", "upgrade",
     * "developer" or "vpn"), so a start without an answer keeps the notice in force.
     */
    public static final String APP_STATUS = "app_status";

    /**
     * Boolean settings the panel sends under the pref keys the code reads.
     */
    public static final String[] BOOLEAN_KEYS = {"select_xui", "select_stream", "select_playlist",
            "select_device_id", "select_activation_code", "select_single", "is_local_storage",
            "is_xui_dns", "is_stream_dns", "is_oven", "is_trial"};
    /**
     * Text settings the panel sends under the pref keys the code reads.
     */
    public static final String[] STRING_KEYS = {"trial_note", "tmdb_key"};

    public ExoPlayer player;
    public SharedPref sharedPref;
    public SettingsTask settingsTask;
    /**
     * TRUE while the settings request runs; openNextActivity waits for it.
     */
    public Boolean isLoading = Boolean.FALSE;
    /**
     * TRUE once the splash is over (sound ended or failed, or no sound).
     */
    public Boolean isSplashDone = Boolean.FALSE;
    public boolean isOpened = false;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_launcher;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_launcher_root), new InsetsPaddingListener(17));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.lay_launcher_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        sharedPref = new SharedPref(this);

        // The request starts first so that it runs while the sound plays.
        if (NetworkUtils.isConnected(this)) {
            settingsTask = new SettingsTask(this);
            settingsTask.execute();
        }

        if (sharedPref.isSplashAudio()) {
            player = new ExoPlayer.Builder(this).build();
            // Kind 2 calls openNextActivity() on STATE_ENDED and on a playback error.
            player.addListener(new PlayerEventListener(this, 2));
            // android.resource://<package>/<id> is read by media3's RawResourceDataSource.
            Uri splashUri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getPackageName())
                    .appendPath(String.valueOf(R.raw.splash_audio))
                    .build();
            player.setMediaItem(MediaItem.fromUri(splashUri));
            player.prepare();
            player.play();
        } else {
            openNextActivity();
        }
    }

    /**
     * Moves on after the splash. While the settings request still runs it only records that the
     * splash is over; the request calls this again when it has finished. Runs once.
     */
    public void openNextActivity() {
        isSplashDone = Boolean.TRUE;
        if (Boolean.TRUE.equals(isLoading) || isOpened || isFinishing()) {
            return;
        }
        isOpened = true;
        releasePlayer();

        // A notice status opens DialogActivity on that notice; "ok" (or none yet) lets it route
        // by login type.
        String status = sharedPref.sharedPreferences.getString(APP_STATUS, "ok");
        String from = switch (status) {
            case "maintenance", "upgrade", "developer", "vpn" -> status;
            default -> "";
        };
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onDestroy() {
        if (settingsTask != null) {
            settingsTask.cancel();
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * True when the device's developer options are on; the panel may refuse such devices.
     */
    public static boolean isDeveloperMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * True when the active network runs through a VPN; the panel may refuse such devices.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Loads the app's settings from the app's panel (action get_app_settings with the device id,
     * the app's version code and the developer / VPN state) and stores them where the code reads
     * them: the prefs keys, the DNS tables (FavoritesRepo) and AppConfig. A refusal, an empty or
     * unreadable answer changes nothing.
     */
    public static final class SettingsTask extends BackgroundTask {
        public final LauncherActivity activity;
        public final Context context;
        /**
         * The answer's settings row, set by doInBackground when the panel answered with success
         * "1".
         */
        public JSONObject settings;

        public SettingsTask(LauncherActivity activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }

        @Override
        public void onPreExecute() {
            activity.isLoading = Boolean.TRUE;
        }

        @Override
        public String doInBackground() {
            try {
                long versionCode = PackageInfoCompat.getLongVersionCode(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
                RequestParams params = new ApiClient(context)
                        .buildRequestUrl("get_app_settings", "", "", "", DeviceUtils.getDeviceID(context))
                        .add("version_code", String.valueOf(versionCode))
                        .add("developer", isDeveloperMode(context) ? "1" : "0")
                        .add("vpn", isVpnActive(context) ? "1" : "0");
                String json = AppUtils.fetch(ApiClient.PANEL_URL, params);
                if (json == null || json.isEmpty()) {
                    return "0";
                }
                JSONArray rows = new JSONObject(json).getJSONArray("LANTEVIK_APP");
                JSONObject row = rows.getJSONObject(0);
                if (!"1".equals(row.optString("success"))) {
                    return "0";
                }
                storeSettings(row);
                settings = row;
                return "1";
            } catch (Exception e) {
                return "0";
            }
        }

        /**
         * Writes the prefs and the DNS tables. Keys the answer leaves out keep their stored
         * value.
         */
        public void storeSettings(JSONObject row) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SharedPref.PREF_NAME, Context.MODE_PRIVATE).edit();
            for (String key : BOOLEAN_KEYS) {
                if (row.has(key)) {
                    editor.putBoolean(key, row.optBoolean(key));
                }
            }
            for (String key : STRING_KEYS) {
                if (row.has(key)) {
                    editor.putString(key, row.optString(key));
                }
            }
            if (row.has("is_theme")) {
                editor.putInt("is_theme", row.optInt("is_theme"));
            }
            editor.putString(APP_STATUS, row.optString("app_status", "ok"));
            editor.apply();

            FavoritesRepo dbHelper = new FavoritesRepo(context);
            for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
                JSONArray array = row.optJSONArray(table);
                if (array == null) {
                    continue;
                }
                ArrayList<DnsEntry> dnsList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dns = array.optJSONObject(i);
                    if (dns != null) {
                        dnsList.add(new DnsEntry(dns.optString("name"), dns.optString("url")));
                    }
                }
                dbHelper.saveDnsList(table, dnsList);
            }
            dbHelper.close();
        }

        /**
         * Copies the ad switches and ids, the notifications and the promo image into AppConfig
         * (on the main thread, where the screens read them).
         */
        public void applyConfig(JSONObject row) {
            AppConfig.interstitialAdEnabled = row.optBoolean("is_interstitial_ad", false);
            AppConfig.isInterstitialAd = AppConfig.interstitialAdEnabled;
            AppConfig.interstitialAdUnitId = row.optString("interstitial_ad_id", "");
            AppConfig.interstitialAdId = AppConfig.interstitialAdUnitId;
            AppConfig.rewardedAdUnitId = row.optString("reward_ad_id", "");
            AppConfig.rewardAdId = AppConfig.rewardedAdUnitId;
            AppConfig.adUnit = row.optString("banner_ad_id", "");
            // rewardedAdEnabled1..5 and isRewardAd* are the same five switches under the two
            // names the screens use.
            AppConfig.isRewardAdLive = row.optBoolean("is_reward_ad_live", false);
            AppConfig.isRewardAdMovie = row.optBoolean("is_reward_ad_movie", false);
            AppConfig.isRewardAdSeries = row.optBoolean("is_reward_ad_series", false);
            AppConfig.isRewardAdEpisode = row.optBoolean("is_reward_ad_episode", false);
            AppConfig.isRewardAdCatchUp = row.optBoolean("is_reward_ad_catch_up", false);
            AppConfig.rewardedAdEnabled1 = AppConfig.isRewardAdLive;
            AppConfig.rewardedAdEnabled2 = AppConfig.isRewardAdMovie;
            AppConfig.rewardedAdEnabled3 = AppConfig.isRewardAdSeries;
            AppConfig.rewardedAdEnabled4 = AppConfig.isRewardAdEpisode;
            AppConfig.rewardedAdEnabled5 = AppConfig.isRewardAdCatchUp;

            AppConfig.notifications.clear();
            JSONArray notifications = row.optJSONArray("notifications");
            if (notifications != null) {
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject item = notifications.optJSONObject(i);
                    if (item != null) {
                        AppConfig.notifications.add(new InfoItem(item.optString("title"),
                                item.optString("subtitle"), item.optString("detail")));
                    }
                }
            }

            AppConfig.contentUrl = row.optString("content_url", "");
            AppConfig.contentKey = row.optString("content_key", "");
        }

        @Override
        public void onPostExecute(Object result) {
            if (settings != null) {
                applyConfig(settings);
            }
            activity.isLoading = Boolean.FALSE;
            if (Boolean.TRUE.equals(activity.isSplashDone)) {
                activity.openNextActivity();
            }
        }
    }
}
