/*
 * Shows series as a grid beside a vertical category list, with a loading bar and an error layout
 * when the list is empty. onCreate wires the views, layout managers and click listeners, then
 * posts a SeriesTaskRunnable to the main looper so its work starts after creation has returned.
 * Picking a category goes through selectCategory, which cancels any running VodListLoader, empties
 * seriesList and sets categoryId and formatType. loadSeries then builds a new loader from
 * pageNumber, categoryId and formatType. The public fields are shared with the listener, callback
 * and runnable objects, each of which is given this activity.
 */
package lantevik.streambox.activity;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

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
import androidx.annotation.NonNull;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.listeners.ScrollListener;
import app.ui.listeners.SeriesCallback;
import app.ui.listeners.SeriesTaskRunnable;
import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.SeriesClickListener;
import app.ui.listeners.LocalDb;

import java.util.ArrayList;

import app.ui.adapter.MovieListAdapter;
import app.ui.adapter.CategoryAdapter;

import dialogs.DialogUtils;

import app.tasks.VodListLoader;

import util.AppUtils;

import database.CategoryLoader;

import items.ChannelItem;

import helper.ActivityHelper;

import theme.ThemeHelper;

import lantevik.streambox.R;

public class SeriesActivity extends BaseActivity {
    /**
     * Used when a category id has no mapping in selectCategory; it is also the starting value of
     * formatType.
     */
    public static final int NO_VALUE = 0;

    public RecyclerView gridRecyclerView;
    public RecyclerView categoryRecycler;
    /**
     * Assigned outside onCreate; selectCategory calls it without a null check, so it must be set
     * before any category is picked.
     */
    public CategoryAdapter categorySelector;
    public MovieListAdapter adapter;

    public FrameLayout emptyContainer;
    public ProgressBar loadingBar;
    public ProgressDialog progressDialog;

    /**
     * Despite its name this holds the CategoryLoader built in onCreate, whose results go to
     * SeriesCallback mode 3.
     */
    public CategoryLoader categoryAdapter;
    /**
     * Last VodListLoader started by loadSeries, kept so selectCategory can cancel it before the
     * next load; null until the first load.
     */
    public VodListLoader loader;

    public ArrayList<ChannelItem> categories;
    public ArrayList<ChannelItem> seriesList;

    public Boolean needsRefresh = false;
    public Boolean isFirstLoad = false;
    public Boolean isDataLoaded = false;

    /**
     * Page passed to each VodListLoader; it starts at 1.
     */
    public int pageNumber = 1;
    public int formatType = NO_VALUE;
    /**
     * Index into categories of the current pick; it starts at 1, so checkDataAndLoad needs at
     * least two categories before it runs.
     */
    public int selectedIndex = 1;
    /**
     * Category id sent to the loader; selectCategory replaces it with the chosen item's
     * getCatId().
     */
    public String categoryId = "0";

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; results go to SeriesCallback mode 0.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SeriesCallback(this, 0));

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_category;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(0));

        ActivityHelper.applyTheme(SeriesActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        ((TextView) findViewById(R.id.tv_ct_title)).setText(getString(R.string.menu_menu_series));
        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        findViewById(R.id.btn_ct_back).setOnClickListener(new SeriesClickListener(SeriesActivity.this,0));
        // On TV boxes the on-screen back button is hidden, and the remote's back key reaches
        // onKeyDown instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        loadingBar = findViewById(R.id.pb_ct);
        emptyContainer = findViewById(R.id.fl_empty);
        gridRecyclerView = findViewById(R.id.grid_recycler_view_ct);
        categoryRecycler = findViewById(R.id.category_recycler_view_ct);
        progressDialog = new ProgressDialog(this);
        categoryAdapter = new CategoryLoader(this, new SeriesCallback(this,3));

        seriesList = new ArrayList<>();
        categories = new ArrayList<>();

        // The span count of 1 is replaced at once: 6 columns on a TV box, 5 elsewhere.
        GridLayoutManager rvLayoutManager = new GridLayoutManager(this, 1);
        rvLayoutManager.setSpanCount(DeviceUtils.isTvBox(this) ? 6 : 5);
        gridRecyclerView.setLayoutManager(rvLayoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener gets the same layout manager the grid uses, with mode 4.
        gridRecyclerView.addOnScrollListener(new ScrollListener(SeriesActivity.this,rvLayoutManager,4));

        // Orientation 1 is LinearLayoutManager.VERTICAL and not reversed, so categories stack from
        // top to bottom.
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, 1, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.btn_ct_refresh_categories).setOnClickListener(new SeriesClickListener(SeriesActivity.this,1));
        findViewById(R.id.btn_ct_retry).setOnClickListener(new SeriesClickListener(SeriesActivity.this,2));
        findViewById(R.id.btn_ct_refresh).setOnClickListener(new SeriesClickListener(SeriesActivity.this,3));

        // A zero delay still queues the runnable behind the current message, so it runs only after
        // onCreate has returned.
        new Handler(Looper.getMainLooper())
                .postDelayed(new SeriesTaskRunnable(this, 2), 0);
    }

    @Override
    public final void onDestroy() {
        // Cancelling a showing dialog before super.onDestroy keeps its window from outliving the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back and home are consumed only on ACTION_DOWN; every other key goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.navigateHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // --- UI METHODS ---

    public final void checkDataAndLoad() {
        // A blank name at selectedIndex opens an edit dialog for that index, with its result going
        // to SeriesCallback mode 2; otherwise the load runnable is posted. categories.get throws
        // IndexOutOfBoundsException if selectedIndex is past the end.
        if (AppUtils.isBlank(categories.get(selectedIndex).getName())) {
            DialogUtils.showEditDialog(this, selectedIndex, new SeriesCallback(this, 2));
        }else {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new SeriesTaskRunnable(this, 1), 0);
        }
    }

    public final void selectCategory(int position) {
        // Positions that are negative or out of range are ignored and leave the current selection
        // and list untouched.
        if (position >= 0 && position < categories.size()) {
            selectedIndex = position;
            categoryId = categories.get(position).getCatId();
            categorySelector.setSelectedPosition(position);

            // The previous loader is cancelled and needsRefresh set before the list is emptied,
            // and the adapter is notified so the grid stops showing the old category's items.
            if (loader != null) loader.cancel();
            needsRefresh = true;

            if (!seriesList.isEmpty()) seriesList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();

            // the category id selects the format type of the list
            switch (categories.get(position).getCatId()) {
                // Matching is on the exact string: catId "02" gives formatType 2, while "2" or
                // "10" fall to NO_VALUE.
                case "01" -> formatType = 1;
                case "02" -> formatType = 2;
                case "03" -> formatType = 3;
                default -> formatType = NO_VALUE;
            }

            // The reload is posted rather than run inline, so it starts after this selection
            // change has returned.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new SeriesTaskRunnable(this, 0), 0);
        }
    }

    public final void updateEmptyView() {
        // A non-empty list shows the grid; an empty one hides the grid and shows the error layout
        // instead.
        if (!seriesList.isEmpty()) {
            gridRecyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            gridRecyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so repeated calls leave a single error view rather
            // than a stack of them.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the XML root's layout params are dropped and addView
            // gives it the container's defaults.
            View emptyView = inflater.inflate(R.layout.layout_error, null);
            emptyContainer.addView(emptyView);
        }
    }

    // --- DATA METHODS ---

    public final void loadSeries() {
        // Each call replaces loader with a new VodListLoader fed the current pageNumber,
        // categoryId and formatType plus LocalDb mode 0, so those fields must be set before
        // calling.
        loader = new VodListLoader(
                this,
                pageNumber,
                categoryId,
                formatType,
                new LocalDb(this, 0)
        );
        loader.execute();
    }
}
