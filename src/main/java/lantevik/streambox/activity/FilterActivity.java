package lantevik.streambox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.TaskRunnable;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tasks.OnlineRequest;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.GridAdapter;
import app.ui.adapter.PosterClickCallback;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.ScrollListener;
import callbacks.DataCallback;
import config.AppConfig;
import helper.ActivityHelper;
import items.ChannelItem;
import items.PosterItem;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * Live TV of the synced channels with a search box over the categories. TaskRunnable 14 loads the
 * categories (ResultHandler kind 22: favourites "01", recent "02", latest "03", then the panel's,
 * the first panel category picked), the search box filters them (EditorActionHandler and
 * RetryClickListener kind 3), a category row goes to selectCategory (FilterActionHandler 2) and
 * the grid pages on scroll (ScrollListener kind 0, TaskRunnable 15). A channel opens the live
 * player with the channels shown.
 */
public class FilterActivity extends BaseActivity implements PosterClickCallback {

    public static final int ZERO = 0;

    public RecyclerView recyclerView;
    public RecyclerView gridView;
    public EditText searchView;
    public ProgressBar progressBar;
    public View emptyView;
    public ProgressDialog progressDialog;

    public CategoryAdapter adapter;
    public GridAdapter gridAdapter;
    public OnlineRequest onlineRequest;
    public final ArrayList<ChannelItem> categoryList = new ArrayList<>();
    public final ArrayList<PosterItem> channelList = new ArrayList<>();

    public String categoryId = "0";
    public int position = 0;
    public int page = 1;
    /** 1 favourites, 2 recent, 3 latest, 0 a panel category (OnlineRequest). */
    public int streamType = 0;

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
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.filter_root), new InsetsPaddingListener(11));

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
        gridView.addOnScrollListener(new ScrollListener(this, gridLayoutManager, 0));

        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 14), 0);
    }

    /**
     * A category row was picked: its channels load from the first page.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectCategory(int index) {
        if (index < 0 || index >= categoryList.size()) {
            return;
        }
        position = index;
        categoryId = categoryList.get(index).id;
        adapter.setSelectedPosition(index);
        if (onlineRequest != null) {
            onlineRequest.cancel();
        }
        channelList.clear();
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        isLoading = false;
        isLoadingMore = false;
        isFirstPage = false;
        page = 1;
        loadData();
    }

    /**
     * Loads page `page` of the category categoryId.
     */
    public final void loadData() {
        switch (categoryId) {
            case "01" -> streamType = 1;
            case "02" -> streamType = 2;
            case "03" -> streamType = 3;
            default -> streamType = 0;
        }
        onlineRequest = new OnlineRequest(this, page, categoryId, streamType, new PageCallback());
        onlineRequest.execute();
    }

    /**
     * Hides the grid behind the empty view (no categories, or a category without channels).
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
        if (onlineRequest != null) {
            onlineRequest.cancel();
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
     * One page of channels (OnlineRequest): a non-empty page is added to the grid, an empty one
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
                    gridAdapter = new GridAdapter(FilterActivity.this, channelList, FilterActivity.this);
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
