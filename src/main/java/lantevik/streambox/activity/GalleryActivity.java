/*
 * Shows a grid of images for the movie id passed in the launch intent. onCreate sets up a
 * landscape, full-screen layout and starts one background load. updateView later chooses between
 * the grid and the empty view. It reads only images and emptyMessage, so whatever fills them must
 * do so before calling it.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tasks.ApiTask;
import app.ui.listeners.InsetsPaddingListener;
import app.widget.ResultHandler;
import helper.ActivityHelper;
import models.ImageItem;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * The TMDb images of a movie (extra "tmdb_id"), loaded by ApiTask kind 4 with the tmdb_key
 * setting into images and shown by it (HomeAdapter kind 4); a tap shows one full size
 * (OptionsCallback 25). No key, no images or a failed load leave emptyMessage in the empty view.
 */
public class GalleryActivity extends BaseActivity {

    public final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Stays empty unless set, so an empty result with no message shows the empty view with blank
     * text.
     */
    public String emptyMessage = "";
    public RecyclerView recyclerView;
    public TextView emptyView;
    public View loadingView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_gallery;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.gallery_root_layout), new InsetsPaddingListener(14));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.gallery_root_layout).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // On a TV box the on-screen back button is hidden, and the remote's back key closes the
        // screen through onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.gallery_grid);
        emptyView = findViewById(R.id.gallery_empty);
        loadingView = findViewById(R.id.gallery_loading);
        // Four columns on a TV box and three elsewhere; no adapter is attached here.
        recyclerView.setLayoutManager(new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 4 : 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // getStringExtra gives null when "tmdb_id" is missing, and that null is passed on as is.
        new ApiTask(this, getIntent().getStringExtra("tmdb_id"), new ResultHandler(this, 4)).execute();
    }

    /**
     * Shows the images, or emptyMessage when there are none; the loading view goes away.
     */
    public void updateView() {
        // The loading view is hidden on both branches, so an empty or failed load never leaves it
        // spinning.
        loadingView.setVisibility(View.GONE);
        if (!images.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(emptyMessage);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are handled. Back and home are consumed here, and every other
        // key or action goes to the base class.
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
