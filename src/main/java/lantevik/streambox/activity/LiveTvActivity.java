/*
 * Shows live channels in landscape as a category list beside a channel grid, fed either from a
 * playlist or from an online source. onCreate finds the views, sets up both lists and the buttons,
 * then posts a DelayedTask to run after creation finishes. selectChannel stores the chosen
 * category, turns it into categoryId and streamType, cancels any running request, empties
 * channelList and posts another DelayedTask. loadData starts a PlaylistRequest or an OnlineRequest
 * for the current page and categoryId, and setupAdapter then either attaches a fresh GridAdapter
 * or reports one inserted row. Most fields are public so the listener and callback objects can
 * read and change them.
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
import app.ui.listeners.ResultCallback;
import app.ui.listeners.DelayedTask;
import app.ui.listeners.ClickListener;
import app.ui.listeners.ChannelCallback;
import app.ui.listeners.InsetsPaddingListener;

import java.util.ArrayList;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.GridAdapter;

import dialogs.DialogUtils;

import app.tasks.PlaylistRequest;

import database.CategoryLoader;
import helper.ActivityHelper;
import items.ChannelItem;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

public class LiveTvActivity extends BaseActivity {

    // UI component variables
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    // Adapter and reference holders
    public GridAdapter adapter;
    public CategoryAdapter tabAdapter;
    /**
     * Named in full; it is created by loadData in online mode and cancelled by selectChannel, and
     * stays null until the first online load.
     */
    public app.tasks.OnlineRequest onlineRequest;
    public PlaylistRequest playlistRequest;
    /**
     * Raw list shared by reference with GridAdapter; it is always cleared in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    public ArrayList channelList;
    /**
     * Category rows; selectedIndex and selectChannel's index both point into this list.
     */
    public ArrayList<ChannelItem> categories;

    // UI elements
    public RecyclerView categoryView;
    public ProgressDialog progressDialog;
    public CategoryLoader categoryAdapter;

    /**
     * Overwritten in onCreate with the "pageType" intent extra; any value other than "playlist"
     * takes the online path.
     */
    public String pageType = "online";

    // State flags
    public Boolean isLoading = false;
    /**
     * When false, setupAdapter builds and attaches a new adapter; any other value, null included,
     * makes it only report an insert.
     */
    public Boolean isFirstPage = false;
    public Boolean isLoadingMore = false;

    // Paging and category tracking
    public int page = 1;
    public String categoryId = "0";
    public int streamType = 0;
    /**
     * Starts at 1, so calling startPlayback before any selectChannel reads the second category and
     * needs at least two rows.
     */
    public int selectedIndex = 1;
    public static final int DEFAULT_POSITION = 0;

    // Launcher for activity results
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 3));

    /**
     * Handles the currently selected category.
     * Protected categories go through a dialog, others continue on the main looper.
     */
    public final void startPlayback() {
        // No range check here, unlike selectChannel; an out-of-range selectedIndex throws
        // IndexOutOfBoundsException.
        ChannelItem channelItem = categories.get(selectedIndex);
        if (AppUtils.isProtected(channelItem.url)) {
            // Protected content goes through a dialog first
            DialogUtils.showEditDialog(this, selectedIndex, new ResultCallback(this, 2));
        } else {
            // A zero delay still queues the task behind the current main-thread message instead of
            // running it inline.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new DelayedTask(this, 0) , 0L);
        }
    }

    /**
     * Selects a category item by index and triggers stream loading.
     * Updates UI and resets adapter state accordingly.
     *
     * @param index Index of the selected category
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectChannel(int index) {
        // Negative or too-large indexes, and any index when categories is empty, return with no
        // state changed.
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
        if(!channelList.isEmpty()) channelList.clear();
        if(adapter != null) adapter.notifyDataSetChanged();

        // Determine stream type for online mode
        if (!pageType.equals("playlist")) {
            // Only the exact strings "01", "02" and "03" map to 1, 2 and 3; "2" or anything else
            // gives 0. In playlist mode streamType keeps its previous value.
            switch (categories.get(index).streamId) {
                case "01" -> streamType = 1;
                case "02" -> streamType = 2;
                case "03" -> streamType = 3;
                default -> streamType = 0;
            }
        }

        // Continue on the main looper
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedTask(this, 2) , 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // Handle system insets
        View app_liveTV = findViewById(R.id.theme_bg);
        // Insets are applied as padding on the root view; the integer selects the listener's
        // behaviour.
        ViewCompat.setOnApplyWindowInsetsListener(app_liveTV, new InsetsPaddingListener(18));

        ActivityHelper.applyWindowFlags(this);

        // Extract intent data
        pageType = getIntent().getStringExtra("pageType");

        // Apply status bar and screen options
        ActivityHelper.applyStatusBar(this);
        ActivityHelper.applyScreenOptions(this);

        // Initialize toolbar/title
        TextView app_title = findViewById(R.id.app_title);
        app_title.setText(getString(R.string.str_live));

        // Initialize UI components
        View app_background = findViewById(R.id.theme_bg);
        app_background.setBackgroundResource( ThemeHelper.getBackgroundRes(this) );

        findViewById(R.id.btn_back).setOnClickListener(new ClickListener(this, 0));

        // On TV boxes the on-screen back button is hidden, and KEYCODE_BACK in onKeyDown still
        // finishes the activity.
        if(DeviceUtils.isTvBox(this)) findViewById(R.id.btn_back).setVisibility(View.GONE);

        progressBar = findViewById(R.id.pb_liveTV);
        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recyclerView);
        categoryView = findViewById(R.id.categoryView);

        progressDialog = new ProgressDialog(this);
        categoryAdapter = new CategoryLoader(this, new ResultCallback(this, 4));

        channelList = new ArrayList<>();
        categories = new ArrayList<>();

        // Setup RecyclerView for channel grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(DeviceUtils.isTvBox(this) ? 6 : 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener is given the grid manager so it can read the positions of visible
        // items.
        recyclerView.addOnScrollListener(new ScrollListener(this, gridLayoutManager, 2));

        // Setup RecyclerView for category list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        categoryView.setLayoutManager(linearLayoutManager);
        categoryView.setItemAnimator(new DefaultItemAnimator());

        // Button visibility and listeners
        findViewById(R.id.btn_refresh).setOnClickListener(new ClickListener(this, 1));
        findViewById(R.id.btn_sort).setOnClickListener(new ClickListener(this, 2));
        findViewById(R.id.btn_search).setOnClickListener(new ClickListener(this, 4));

        // Playlist mode hides the category button, so only online mode gets its click listener.
        if (pageType.equals("playlist")) {
            findViewById(R.id.btn_category).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_category).setOnClickListener(new ClickListener(this, 3));
        }

        // Posted last so the first DelayedTask runs only after every view and list above has been
        // set up.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedTask(this, 1) , 0L);
    }

    @Override
    public final void onDestroy() {
        // Cancelling a dialog that is still showing before destruction keeps its window from
        // outliving the activity.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK finishes the activity and HOME goes to ThemeHelper.onHomeKey; both are consumed,
        // and every other key falls through to the default handling.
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
        // The same layout is used by MovieActivity, so both share these view ids.
        return R.layout.app_activity_livetv;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        // Boolean.FALSE.equals treats null as not false, so a null flag takes the
        // notifyItemInserted branch.
        if (Boolean.FALSE.equals(isFirstPage)) {
            adapter = new GridAdapter(this, channelList, new ResultCallback(this, 0));
            recyclerView.setAdapter(adapter);
            recyclerView.scheduleLayoutAnimation();
            // Only the new-adapter branch refreshes the empty view; later pages leave it as it is.
            updateEmptyView();
        } else adapter.notifyItemInserted( channelList.size() - 1);
    }

    public final void loadData() {
        // Each request is stored in its field so selectChannel can cancel it; playlist results go
        // to a ChannelCallback and online results to a ResultHandler.
        if (pageType.equals("playlist")) {
            playlistRequest = new PlaylistRequest(this, page, categoryId, new ChannelCallback(this, 1));
            playlistRequest.execute();
        } else {
            onlineRequest = new app.tasks.OnlineRequest(this, page, categoryId, streamType, new ResultHandler(this, 26));
            onlineRequest.execute();
        }
    }

    public final void updateEmptyView() {
        if (!channelList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so repeated empty states never stack copies of the
            // empty layout.
            emptyContainer.removeAllViews();
            LayoutInflater emptyview = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent and then added by hand, so the container's layout params
            // apply when it is added.
            View empty = emptyview.inflate(R.layout.app_layout_empty, null);
            emptyContainer.addView(empty);
        }
    }
}
