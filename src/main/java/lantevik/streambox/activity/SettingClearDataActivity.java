/*
 * Lists clearing actions in a two-column grid, headed by a cache entry showing the combined size
 * of the internal and external cache directories. onCreate measures those directories with
 * getDirectorySize, formats the total and calls refreshOptions to fill the list; clicks go to
 * CallbackDispatcher mode 11. startClearing shows a progress dialog and posts a ClearDataRunnable
 * for the chosen option. The FavoritesRepo opened in onCreate is closed in onDestroy.
 */
package lantevik.streambox.activity;

import static java.lang.Boolean.TRUE;

import handlers.ClearDataRunnable;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.CallbackDispatcher;

import app.ui.adapter.HomeAdapter;

import items.SettingItem;

import database.FavoritesRepo;

import helper.ActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import lantevik.streambox.R;

public class SettingClearDataActivity extends BaseActivity {

    public static final int ZERO = 0;
    public RecyclerView optionsRecycler;
    public HomeAdapter optionsAdapter;
    /**
     * Handed to HomeAdapter once; refreshOptions refills it in place, so the adapter keeps seeing
     * the same list.
     */
    public ArrayList<SettingItem> options;
    /**
     * Formatted cache total shown in the first option, or "0 MB" if measuring or formatting
     * throws.
     */
    public String cacheSize;
    public ProgressDialog progressDialog;
    public SharedPref preferences;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    public FavoritesRepo cacheManager;
    public Boolean isTvBox;

    public Boolean isCacheCleared = false;
    public Boolean isDataCleared = false;
    public Boolean isThumbnailCleared = false;
    public Boolean isHistoryCleared = false;
    public Boolean isAllCleared = false;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_clear_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(3));

        ActivityHelper.applyTheme(SettingClearDataActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        isTvBox = DeviceUtils.isTvBox(this);
        findViewById(R.id.btn_ct_back).setOnClickListener(v -> finish());
        if (TRUE.equals(isTvBox)) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        preferences = new SharedPref(this);
        cacheManager = new FavoritesRepo(this);

        progressDialog = new ProgressDialog(this);

        options = new ArrayList<>();

        optionsRecycler = findViewById(R.id.grid_recycler_view_ct);
        GridLayoutManager rvLayoutManager = new GridLayoutManager(this, 2);
        rvLayoutManager.setSpanCount(2);
        optionsRecycler.setLayoutManager(rvLayoutManager);

        try {
            // getExternalCacheDir can return null; getDirectorySize then counts that side as 0.
            long size = getDirectorySize(getCacheDir()) + getDirectorySize(getExternalCacheDir());
            cacheSize = FormatUtils.formatFileSize(size);
        } catch (Exception e) {
            cacheSize = "0 MB";
        }
        refreshOptions();
    }

    @Override
    public final void onDestroy() {
        // Close failures are swallowed so that super.onDestroy still runs.
        try {
            cacheManager.close();
        } catch (Exception e) {
            // a failed close is ignored
        }
        super.onDestroy();
    }

    public final void refreshOptions() {
        // Clearing first lets refreshOptions run again without duplicating entries, for example
        // after a new cacheSize has been stored.
        if (!options.isEmpty()) {
            options.clear();
        }
        String optionText = getResources().getString(R.string.cache_memory) + " " + cacheSize;
        options.add(new SettingItem(optionText, R.drawable.ic_clearcache));
        // Only "one_ui" and "stream" playlists get the five category and content entries, which
        // makes six options instead of one.
        if (preferences.getPlaylistType().equals("one_ui") || preferences.getPlaylistType().equals("stream")) {
            String clearLiveCategory = getResources().getString(R.string.clear_live_category);
            options.add(new SettingItem(clearLiveCategory, R.drawable.ic_delete_forever));
            String clearLive = getResources().getString(R.string.clear_live);
            options.add(new SettingItem(clearLive, R.drawable.ic_delete_forever));
            String clearMovieCategory = getResources().getString(R.string.clear_movie_category);
            options.add(new SettingItem(clearMovieCategory, R.drawable.ic_delete_forever));
            String clearMovie = getResources().getString(R.string.clear_movie);
            options.add(new SettingItem(clearMovie, R.drawable.ic_delete_forever));
            String clearSeries = getResources().getString(R.string.clear_series);
            options.add(new SettingItem(clearSeries, R.drawable.ic_delete_forever));
        }

        // The adapter is created only on the first call; later calls just notify it, which works
        // because it holds this same options list.
        if (optionsAdapter == null) {
            optionsAdapter = new HomeAdapter(
                    options,
                    new CallbackDispatcher(this, 11),
                    0);
            optionsRecycler.setAdapter(optionsAdapter);
            // On TV boxes the grid takes focus when it is first shown.
            if (TRUE.equals(isTvBox)) {
                optionsRecycler.requestFocus();
            }
        } else {
            optionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums file lengths recursively: for a directory holding a.txt of 100 bytes and sub/b.txt of
     * 50 bytes it returns 150.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            // listFiles returns null for a path that is not a directory or can't be read;
            // requireNonNull turns that into an exception caught below, so such a path counts as
            // 0, and a null dir fails the same way.
            for (File file : Objects.requireNonNull(files)) {
                if (file != null && file.isDirectory()) {
                    size += getDirectorySize(file);
                } else if (file != null && file.isFile()) {
                    size += file.length();
                }
            }
        } catch (Exception ignored) {
            // an unreadable directory adds nothing to the size
        }
        return size;
    }

    public final void startClearing(String optionTitle, String msg) {
        // An empty title returns before the dialog is shown, so nothing is posted.
        if (optionTitle.isEmpty()) {
            return;
        }
        progressDialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable is posted 500 ms later on the main thread, so the progress dialog is
        // already up when ClearDataRunnable mode 15 runs with the title and message.
        handler.postDelayed(
                new ClearDataRunnable(
                        this,
                        optionTitle,
                        msg,
                        15),
                500);
    }
}
