package lantevik.streambox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tasks.PlaylistRequest;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.GridAdapter;
import app.ui.adapter.PosterClickCallback;
import app.ui.listeners.PlaylistActionHandler;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.ScrollListener;
import app.widget.ResultHandler;
import callbacks.DataCallback;
import config.AppConfig;
import dialogs.DialogUtils;
import helper.ActivityHelper;
import items.ChannelItem;
import items.PosterItem;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

/**
 * Live TV of the M3U playlist with a search box over the groups (categories). PlaylistRequest
 * loads the groups (ResultHandler kind 23, the first one picked), the search box filters them
 * (EditorActionHandler and RetryClickListener kind 4), a group row goes to selectCategory
 * (PlaylistActionHandler 2; a restricted group asks for the parental password first,
 * PlaylistActionHandler 3) and the grid pages on scroll (ScrollListener kind 1, TaskRunnable 16).
 * A channel opens the live player with the channels shown.
 */
public class FilterPlaylistActivity extends BaseActivity implements PosterClickCallback {

    public RecyclerView recyclerView;
    public RecyclerView gridView;
    public EditText searchView;
    public ProgressBar progressBar;
    public View emptyView;
    public ProgressDialog progressDialog;

    public CategoryAdapter adapter;
    public GridAdapter gridAdapter;
    public PlaylistRequest playlistRequest;
    public final ArrayList<ChannelItem> categoryList = new ArrayList<>();
    public final ArrayList<PosterItem> channelList = new ArrayList<>();

    /** The picked group (group-title of the playlist entries). */
    public String categoryName = "";
    public int position = 0;
    public int page = 1;

    /** TRUE once an empty page ended the list. */
    public Boolean isLoading = false;
    /** TRUE while the next page loads. */
    public Boolean isLoadingMore = false;
    /** TRUE when the loaded page is appended to the grid shown. */
    public Boolean isFirstPage = false;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_filter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.filter_root), new InsetsPaddingListener(13));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.filter_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        searchView = findViewById(R.id.searchView);
        progressBar = findViewById(R.id.filter_progress);
        emptyView = findViewById(R.id.filter_empty);

        recyclerView = findViewById(R.id.filter_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        gridView = findViewById(R.id.filter_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.addOnScrollListener(new ScrollListener(this, gridLayoutManager, 1));

        new PlaylistRequest(this, 1, new ResultHandler(this, 23)).execute();
    }

    /**
     * A group row was picked: its channels load from the first page, after the parental password
     * for a restricted group.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectCategory(int index) {
        if (index < 0 || index >= categoryList.size()) {
            return;
        }
        position = index;
        categoryName = categoryList.get(index).name;
        adapter.setSelectedPosition(index);
        if (playlistRequest != null) {
            playlistRequest.cancel();
        }
        channelList.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        isLoading = false;
        isLoadingMore = false;
        isFirstPage = false;
        page = 1;
        if (AppUtils.isRestricted(categoryName)) {
            DialogUtils.showEditDialog(this, index, new PlaylistActionHandler(this, 3));
        } else {
            loadData();
        }
    }

    /**
     * Loads page `page` of the group categoryName.
     */
    public final void loadData() {
        playlistRequest = new PlaylistRequest(this, page, categoryName, new PageCallback());
        playlistRequest.execute();
    }

    /**
     * Hides the grid behind the empty view (no groups, or a group without channels).
     */
    public final void showEmpty() {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A channel card was tapped (GridAdapter, OptionsCallback 8): the live player gets the
     * channels shown and starts at this one.
     */
    @Override
    public void onItemClick(int index) {
        if (index < 0 || index >= channelList.size()) {
            return;
        }
        AppConfig.liveList.clear();
        AppConfig.liveList.addAll(channelList);
        AppConfig.livePosition = index;
        AppConfig.livePlayPosition = index;
        startActivity(new Intent(this, ExoPlayerLiveActivity.class));
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (playlistRequest != null) {
            playlistRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.onHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One page of channels (PlaylistRequest): a non-empty page is added to the grid, an empty one
     * ends the list.
     */
    public final class PageCallback implements DataCallback {

        @Override
        public void onStart() {
            if (channelList.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(String status, ArrayList list) {
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            isLoadingMore = false;
            if (Boolean.TRUE.equals(isLoading)) {
                return;
            }
            if ("1".equals(status) && !list.isEmpty()) {
                int start = channelList.size();
                channelList.addAll(list);
                page++;
                if (Boolean.FALSE.equals(isFirstPage) || gridAdapter == null) {
                    gridAdapter = new GridAdapter(FilterPlaylistActivity.this, channelList, FilterPlaylistActivity.this);
                    gridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter.notifyItemRangeInserted(start, list.size());
                }
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if ("1".equals(status)) {
                    isLoading = true;
                }
                if (channelList.isEmpty()) {
                    showEmpty();
                }
            }
        }
    }
}
