/*
 * Shows the details screen for one movie. It reads the stream id, name, icon and rating from the
 * launching intent, binds the layout's views, and requests the movie's info through InfoTask,
 * which hands its outcome to a ResultHandler that holds this activity. Clicks go to
 * ActionClickListener instances that also hold this activity, so the public fields here are shared
 * state that those objects can reach. A stored seek position decides whether the play label offers
 * resuming. Download state is polled on the main thread: each call to updateDownloadProgress
 * refreshes the download views and reposts progressRunnable one second later, and onPause removes
 * the pending post.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import app.widget.ResultHandler;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.InsetsPaddingListener;

import callbacks.PermissionResultCallback;

import config.AppConfig;

import java.util.ArrayList;

import callback.DownloadManager;
import download.DownloadInfo;
import models.DownloadItem;

import data.AdHelper;
import database.FavoritesRepo;

import lantevik.streambox.R;

import tasks.InfoTask;

import helper.ActivityHelper;

import util.AppUtils;

public class DetailsMovieActivity extends BaseActivity {

    public int stateFlag = 0;
    /**
     * Main-thread handler for the download polling; updateDownloadProgress and onPause must use
     * this same instance so they act on the same queue of posts.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by updateDownloadProgress once per second; removeCallbacks only matches this exact
     * instance, so replacing it would leave earlier posts running.
     */
    public final TaskRunnable progressRunnable = new TaskRunnable(this, 8);
    /**
     * Start value for the download search; it is read only when a match is found, and a match
     * always overwrites it.
     */
    public static final int defaultIndex = 0;
    public String streamName, streamIcon, streamRating;
    public AdHelper loaderHelper;
    public SharedPref prefs;
    public FavoritesRepo seekStorage;
    public ImageView coverImage,optionImage1,optionImage2,optionImage3,optionImage4,optionImage5;
    public TextView titleText,durationText,genreText,yearText,directorText,castText,plotText;
    public ImageView playButton,watchlistButton,downloadButton;
    public ProgressBar downloadProgress;
    public ProgressDialog progressDialog;
    public LinearLayout contentLayout;
    public FrameLayout adContainer;
    /**
     * May be null; updateDownloadProgress marks it active only when it is set and this movie is
     * among the running downloads.
     */
    public DownloadInfo downloadInfo;
    public DownloadManager helper;
    public String vodId;

    /**
     * Registered in onCreate; checkStoragePermission launches it and the user's answer arrives in
     * the PermissionResultCallback.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    public int placeholderResId;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_details_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), new InsetsPaddingListener(5));

        ActivityHelper.applyTheme(this);
        ActivityHelper.applyFont(this);
        ActivityHelper.applyStyle(this);

        // Resolved once so both header images start with the same themed placeholder.
        placeholderResId = ThemeHelper.getPlaceholderRes(this);

        ((ImageView) findViewById(R.id.iv_details_g)).setImageResource(placeholderResId);
        ((ImageView) findViewById(R.id.iv_details_icon)).setImageResource(placeholderResId);
        findViewById(R.id.menu_items).setOnClickListener(new ActionClickListener(this, 1));

        if (DeviceUtils.isTvBox(this)){
            findViewById(R.id.menu_items).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);

        // Any missing extra stays null; vodId is later sent in the info request and compared
        // against download targets.
        vodId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        streamIcon = getIntent().getStringExtra("stream_icon");
        streamRating = getIntent().getStringExtra("stream_rating");

        loaderHelper = new AdHelper(this);
        seekStorage = new FavoritesRepo(this);
        prefs = new SharedPref(this);
        contentLayout = findViewById(R.id.ll_details);
        adContainer = findViewById(R.id.ad_container);

        coverImage = findViewById(R.id.movies_cover_imageview);
        titleText = findViewById(R.id.movies_title);
        playButton = findViewById(R.id.iv_play);
        watchlistButton = findViewById(R.id.iv_watchlist);
        downloadProgress  = findViewById(R.id.item_loading);
        downloadButton = findViewById(R.id.iv_download);
        durationText = findViewById(R.id.movies_duration);
        genreText = findViewById(R.id.movies_genres);
        yearText = findViewById(R.id.movies_year);
        directorText = findViewById(R.id.movies_director);
        castText = findViewById(R.id.movies_starring);
        plotText = findViewById(R.id.movies_plot);
        optionImage1 =  findViewById(R.id.iv_btn_1);
        optionImage2 =  findViewById(R.id.iv_btn_2);
        optionImage3 =  findViewById(R.id.iv_btn_3);
        optionImage4 =  findViewById(R.id.iv_btn_4);
        optionImage5 =  findViewById(R.id.iv_btn_5);
        ProgressBar itemLoadingResume = findViewById(R.id.item_loading_resume);
        TextView tvResume = findViewById(R.id.iv_play_resume);

        // The resume bar is shown only when a seek is stored and positive; with no stored seek the
        // label reads play-now and the bar stays hidden.
        if (seekStorage.hasSeek("movie_seek", vodId, streamName)) {
            tvResume.setText(R.string.resume_from);
            try {
                long seek = seekStorage.getSeek("movie_seek", vodId, streamName);
                if (seek > 0L) {
                    itemLoadingResume.setVisibility(View.VISIBLE);
                    // Narrowing to int must not lose value. For example, a seek of 5000000000
                    // casts to 705032704, the two differ, ArithmeticException is thrown, and the
                    // catch hides the bar instead of showing a wrapped progress.
                    int progress = (int) seek;
                    if (seek != progress) throw new ArithmeticException();
                    itemLoadingResume.setProgress(progress);
                } else {
                    itemLoadingResume.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while reading or narrowing the seek hides the bar rather than
                // aborting onCreate.
                itemLoadingResume.setVisibility(View.GONE);
            }
        } else {
            tvResume.setText(R.string.play_now);
            itemLoadingResume.setVisibility(View.GONE);
        }

        playButton.setOnClickListener(new ActionClickListener(this, 2));
        downloadButton.setOnClickListener(new ActionClickListener(this, 3));
        findViewById(R.id.btn_1).setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.btn_2).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.btn_3).setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.btn_4).setOnClickListener(new ActionClickListener(this, 7));

        // Ads
        LinearLayout adLayout = findViewById(R.id.ad_view_container);
        loaderHelper.attachAds(adLayout, AppConfig.adUnit);

        // On a TV box focus starts on btn_1, so remote navigation has a starting point.
        if (DeviceUtils.isTvBox(this)){
            findViewById(R.id.btn_1).requestFocus();
        }

        ActivityResultLauncher<String> l;

        // androidx requires registerForActivityResult before the activity reaches STARTED, so this
        // is done in onCreate and not when a download is first requested.
        l = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 29));
        permissionLauncher = l;

        // Runs after every view and field is bound, because the result goes to a handler that
        // holds this activity.
        loadMovieInfo();
    }

    public final void loadMovieInfo(){
        // With no connection only a toast is shown and no request is sent, so the views keep their
        // placeholders.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.internet_connection_error), 0);
            return;
        }
        // The request pairs the get_vod_info action and vod_id with the stored username and
        // password.
        new InfoTask(this, new ResultHandler(this, 17), AppUtils.buildRequest("get_vod_info", "vod_id",  vodId, prefs.getUserName(), prefs.getPassword())).execute();
    }

    public final void hideAdOrDialog() {
        // Boolean.TRUE.equals treats a null preference as false, so a null preference takes the
        // progress-dialog branch.
        if (Boolean.TRUE.equals(prefs.isFrameLoader())) {
            adContainer.setVisibility(View.GONE);
            // Clearing the children as well as hiding the container drops whatever views were
            // placed in it.
            adContainer.removeAllViews();
        } else {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    /**
     * Shows this movie's download progress from DownloadService.items. Whatever happens, it then
     * schedules progressRunnable again one second later, so the refresh keeps repeating until
     * onPause removes the post.
     */
    public final void updateDownloadProgress() {
        TaskRunnable downloadRunnable = progressRunnable;
        Handler handler = uiHandler;
        try {
            if (!DownloadService.items.isEmpty()) {

                int findDownload = defaultIndex;
                boolean isDownloading = false;

                ArrayList<DownloadItem> downloads = DownloadService.items;

                // Linear scan for the first item whose target equals vodId. For example, targets
                // "12" and "34" with vodId "34" stop at index 1 and show that item's progress. A
                // null vodId throws here, and the catch absorbs it.
                for (int i = 0; i < downloads.size(); i++) {
                    if (vodId.equals(downloads.get(i).target)) {
                        findDownload = i;
                        isDownloading = true;
                        break;
                    }
                }

                if (isDownloading) {
                    if (downloadInfo != null) {
                        downloadInfo.active = true;
                    }
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(downloads.get(findDownload).progress);
                } else {
                    // No matching entry hides the progress and shows the button, the same as an
                    // empty list.
                    downloadProgress.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                }

            } else {
                downloadProgress.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // progress is refreshed again on the next tick
        } finally {
            // Removing before posting keeps at most one pending post, even when this method runs
            // more than once per tick.
            handler.removeCallbacks(downloadRunnable);
            handler.postDelayed(downloadRunnable, 1000);
        }
    }

    /**
     * Picks the permission for the platform level: API 33 and up uses READ_MEDIA_VIDEO, 29 to 32
     * uses READ_EXTERNAL_STORAGE, and older levels use WRITE_EXTERNAL_STORAGE. When the permission
     * is not granted, it starts the request and returns false at once; the answer arrives later in
     * the callback, so a false here does not mean the user refused.
     */
    public final Boolean checkStoragePermission() {
        String targetPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            targetPermission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            targetPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            targetPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this, targetPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(targetPermission);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onPause() {
        try {
            // Stops the one-second download polling while the screen is in the background.
            uiHandler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            Log.e("DetailsMovieActivity", "onPause: ", e);
        }
        super.onPause();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled. Back finishes the screen and HOME opens the theme
        // menu, and both consume the event; every other key gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: //Back key pressed
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME: // HOME key pressed
                    ThemeHelper.openMenu(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
