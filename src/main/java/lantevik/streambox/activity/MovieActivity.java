/*
 * Lists movies in landscape with the same category-plus-grid screen and layout as live TV, loaded
 * from a playlist or an online VOD source. onCreate wires the views, buttons and both
 * RecyclerViews, then posts a MovieDelayedTask to run after creation. selectMovie stores the
 * chosen category, derives categoryId and streamType, cancels any running load, empties movies and
 * posts another MovieDelayedTask. loadData starts a PlaylistRequest or a VodListLoader for the
 * current page and categoryId, and setupAdapter either attaches a fresh MovieListAdapter or
 * reports one inserted row. Public fields hold the state that the MovieCallback,
 * MovieClickListener and scroll listener objects share with this activity.
 */
package lantevik.streambox.activity;


import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.widget.ResultHandler;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.listeners.ScrollListener;
import app.ui.listeners.MovieCallback;
import app.ui.listeners.MovieDelayedTask;
import app.ui.listeners.MovieClickListener;
import app.ui.listeners.MovieChannelCallback;
import app.ui.listeners.InsetsPaddingListener;

import java.util.ArrayList;

import app.ui.adapter.MovieListAdapter;
import app.ui.adapter.CategoryAdapter;

import dialogs.DialogUtils;

import app.tasks.PlaylistRequest;
import app.tasks.VodListLoader;

import database.CategoryLoader;
import helper.ActivityHelper;
import items.ChannelItem;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

public class MovieActivity extends BaseActivity {

    // UI component variables
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    // Adapter and reference holders
    public MovieListAdapter adapter;
    public CategoryAdapter tabAdapter;
    /**
     * The online loader here is a VodListLoader; it stays null until loadData first runs in online
     * mode.
     */
    public VodListLoader onlineRequest;
    public PlaylistRequest playlistRequest;
    /**
     * Raw list shared by reference with MovieListAdapter; selectMovie clears it in place instead
     * of replacing it.
     */
    public ArrayList movies;
    public ArrayList<ChannelItem> categories;

    // UI elements
    public RecyclerView categoryView;
    public ProgressDialog progressDialog;
    public CategoryLoader categoryAdapter;

    /**
     * Replaced in onCreate by the "pageType" intent extra; only "playlist" selects the playlist
     * path.
     */
    public String pageType = "online";

    // State flags
    public Boolean isLoading = false;
    /**
     * When false, setupAdapter creates a new adapter; otherwise it only reports the last row as
     * inserted.
     */
    public Boolean isFirstPage = false;
    public Boolean isLoadingMore = false;

    // Data and paging
    public int page = 1;
    public String categoryId = "0";
    public int streamType = 0;
    /**
     * Fixed at "mp4"; the field is final and cannot be reassigned.
     */
    public final String streamExtension = "mp4";
    /**
     * Starts at 1, so startPlayback before any selectMovie needs at least two categories.
     */
    public int selectedIndex = 1;
    public static final int DEFAULT_FLAG = 0;

    // Result launcher for activity result handling
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MovieCallback(this, 0));

    /**
     * Handles the currently selected category.
     * Protected categories go through a dialog, others continue on the main looper.
     */
    public final void startPlayback() {
        // Reads without a range check; an out-of-range selectedIndex throws
        // IndexOutOfBoundsException.
        ChannelItem channelItem = categories.get(selectedIndex);
        if(AppUtils.isProtected(channelItem.url)) {
            // Protected content goes through a dialog first
            DialogUtils.showEditDialog(this, selectedIndex, new MovieCallback(this, 2));
        } else {
            // A zero delay queues the task after the current main-thread work rather than running
            // it at once.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new MovieDelayedTask(this, 1), 0L);
        }
    }

    /**
     * Selects a category item by index and triggers stream loading.
     * Updates UI and resets adapter state accordingly.
     *
     * @param index Index of the selected category
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectMovie(int index) {
        // An out-of-range index, including any index on an empty list, leaves every field
        // unchanged.
        if (index < 0 || index >= categories.size()) return;

        selectedIndex = index;

        // Fetch categoryId based on source type
        categoryId = pageType.equals("playlist")
                ? categories.get(index).url
                : categories.get(index).streamId;

        // Update selection state
        tabAdapter.setSelectedPosition(index);

        // Cancel existing tasks safely
        if(playlistRequest != null) playlistRequest.cancel();
        if(onlineRequest != null) onlineRequest.cancel();

        // Mark as loading
        isLoading = true;

        // Clear current data and update UI
        if(!movies.isEmpty()) movies.clear();
        if(adapter != null) adapter.notifyDataSetChanged();

        // Determine stream type for online mode
        if (!pageType.equals("playlist")) {
            // Only "01", "02" and "03" become 1, 2 and 3; any other id gives 0. Playlist mode
            // leaves streamType at its last value.
            switch (categories.get(index).streamId) {
                case "01" -> streamType = 1;
                case "02" -> streamType = 2;
                case "03" -> streamType = 3;
                default -> streamType = 0;
            }
        }

        // Continue on the main looper
        new Handler(Looper.getMainLooper()).postDelayed(
                new MovieDelayedTask(this, 0), 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        //Handle system insets
        View app_movie = findViewById(R.id.theme_bg);
        // Uses the same root view as LiveTvActivity but a different code for the insets listener.
        ViewCompat.setOnApplyWindowInsetsListener(app_movie, new InsetsPaddingListener(20));

        ActivityHelper.applyWindowFlags(this);

        // Extract intent data
        pageType = getIntent().getStringExtra("pageType");

        // Apply status bar and screen options
        ActivityHelper.applyStatusBar(this);
        ActivityHelper.applyScreenOptions(this);

        // Initialize toolbar/title
        TextView app_title = findViewById(R.id.app_title);
        app_title.setText(getString(R.string.str_movie));

        // Initialize UI components
        View app_background = findViewById(R.id.theme_bg);
        app_background.setBackgroundResource( ThemeHelper.getBackgroundRes(this) );

        findViewById(R.id.btn_back).setOnClickListener(new MovieClickListener(this, 3));

        // The on-screen back button is hidden on TV boxes, where the BACK key in onKeyDown
        // finishes the activity.
        if(DeviceUtils.isTvBox(this)) findViewById(R.id.btn_back).setVisibility(View.GONE);

        // The progress bar keeps the live-TV id because this screen reuses the live-TV layout.
        progressBar = findViewById(R.id.pb_liveTV);
        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recyclerView);
        categoryView = findViewById(R.id.categoryView);

        progressDialog = new ProgressDialog(this);
        categoryAdapter = new CategoryLoader(this, new MovieCallback(this, 3));

        movies = new ArrayList<>();
        categories = new ArrayList<>();

        // Setup RecyclerView for Movie grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(DeviceUtils.isTvBox(this) ? 6 : 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener gets the grid manager and a movie-specific code, 3.
        recyclerView.addOnScrollListener(new ScrollListener(this, gridLayoutManager, 3));

        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        categoryView.setLayoutManager(linearLayoutManager);
        categoryView.setItemAnimator(new DefaultItemAnimator());

        // Button visibility and listeners
        findViewById(R.id.btn_refresh).setOnClickListener(new MovieClickListener(this, 0));
        findViewById(R.id.btn_sort).setOnClickListener(new MovieClickListener(this, 1));
        findViewById(R.id.btn_search).setOnClickListener(new MovieClickListener(this, 4));

        // In playlist mode the category button is hidden and never gets a listener.
        if(pageType.equals("playlist")){
            findViewById(R.id.btn_category).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_category).setOnClickListener(new MovieClickListener(this, 2));
        }

        // Posted after all setup so the first MovieDelayedTask sees the views and lists already
        // initialised.
        new Handler(Looper.getMainLooper()).postDelayed(
                new MovieDelayedTask(this, 2), 0L);
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is cancelled first so its window does not outlive the activity.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK finishes and HOME calls ThemeHelper.onHomeKey, both consumed; other keys fall
        // through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK ) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME ) {
                ThemeHelper.onHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutResourceId() {
        // Same layout resource as LiveTvActivity.
        return R.layout.app_activity_livetv;
    }

    /**
     * Loads Movie data based on the current page and category.
     * Uses either the playlist or the online source depending on `pageType`.
     */
    public final void loadData() {
        // The started request is kept in its field so selectMovie can cancel it; playlist results
        // go to a MovieChannelCallback and online results to a ResultHandler.
        if(pageType.equals("playlist")) {
            playlistRequest = new PlaylistRequest(this, page, categoryId, new MovieChannelCallback(this, 1));
            playlistRequest.execute();
        } else {
            onlineRequest = new VodListLoader(this, page, categoryId, streamType, new ResultHandler(this, 28));
            onlineRequest.execute();
        }
    }

    // Setup adapter for the movie list
    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        // Boolean.FALSE.equals treats a null flag as not false, which takes the notifyItemInserted
        // branch.
        if (Boolean.FALSE.equals(isFirstPage)) {
            adapter = new MovieListAdapter(this, movies, new MovieCallback(this, 5));
            recyclerView.setAdapter(adapter);
            recyclerView.scheduleLayoutAnimation();
            // Only a freshly attached adapter refreshes the empty view here.
            updateEmptyView();
        } else adapter.notifyItemInserted( movies.size() - 1);
    }

    // Update the empty view visibility based on the movie list size
    public final void updateEmptyView() {
        if (!movies.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first stops repeated empty states from stacking empty
            // layouts.
            emptyContainer.removeAllViews();
            LayoutInflater emptyview = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and then added by hand, so the container's layout params
            // apply when it is added.
            View empty = emptyview.inflate(R.layout.app_layout_empty, null);
            emptyContainer.addView(empty);
        }
    }
}
