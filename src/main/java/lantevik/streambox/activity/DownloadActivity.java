/*
 * Shows a six-column grid of downloaded videos, or an empty view when the list holds none.
 * onCreate picks the storage permission for the running Android version. If it is already granted,
 * the work goes to PermissionRequester kind 4. Otherwise the current list is shown right away and
 * the permission is requested through permissionLauncher. The downloads list is shared, filled in
 * place by other classes. Whatever changes it must call showDownloads afterwards, because only
 * that method attaches an adapter and sets which of the grid and the empty view is visible.
 */
package lantevik.streambox.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PosterAdapter;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.PermissionRequester;
import app.widget.ResultHandler;
import helper.ActivityHelper;
import models.DownloadItem;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * The downloaded videos (the files in callback.DownloadManager.downloadDir, read by
 * PermissionRequester kind 4 once storage may be read). A tap plays one (OptionsCallback 12:
 * ExoPlayerActivity, player_type "download", which decrypts the file).
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Final and public so other classes fill this same instance; showDownloads reads whatever it
     * holds at call time.
     */
    public final ArrayList<DownloadItem> downloads = new ArrayList<>();
    public RecyclerView recyclerView;
    public View emptyView;

    /** Storage permission request; CallbackDispatcher kind 1 lists the files once it is granted. */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher(this, 1));

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_download;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        // The root's padding follows the window insets, which matters because EdgeToEdge lets
        // content draw under the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.download_root), new InsetsPaddingListener(8));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.download_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // A TV box has no touch target for the back button, so it is hidden there; the remote's
        // back key is handled in onKeyDown instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        emptyView = findViewById(R.id.download_empty);
        recyclerView = findViewById(R.id.download_grid);
        // Six columns per row; for example, 13 downloads fill two full rows and one cell of a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The same permission as the download itself asks for: media video from API 33, external
        // storage before.
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            // Below API 29 (Q) reading needs the write-storage permission, which also grants read
            // access on those versions.
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // When the permission is already granted, listing is handed to PermissionRequester kind 4;
        // showDownloads is not called on this path.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            new PermissionRequester(this, 4).execute();
        } else {
            // Shows the list as it is now (still empty here), so the empty view is visible while
            // the permission dialog is up; the launcher's callback continues from there.
            showDownloads();
            permissionLauncher.launch(permission);
        }
    }

    /**
     * Shows the files of downloads, or the empty view when there are none.
     */
    public void showDownloads() {
        // A new adapter is built on each call, so calling this again after the list changes
        // rebuilds the grid; taps go to ResultHandler kind 12.
        recyclerView.setAdapter(new PosterAdapter(this, downloads, new ResultHandler(this, 12)));
        // The two visibilities are always opposite, so exactly one of the grid and the empty view
        // is shown.
        recyclerView.setVisibility(downloads.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for back and home are consumed here; every other key, and any other
        // action, falls through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
