package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.FilterCategoryAdapter;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.InsetsPaddingListener;
import database.FavoritesRepo;
import helper.ActivityHelper;
import items.ChannelItem;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * Shows or hides the categories of one kind (extra "cat_type": "live", "movie" or "series").
 * Every category is listed with a mark when it is hidden (filter_live / filter_movie /
 * filter_series); a tap toggles it (ClickActionListener kind 0, which sets isChanged). When
 * something changed the screen closes with RESULT_OK so the list screen reloads.
 */
public class FilterCategoriesActivity extends BaseActivity {

    public String filterType;
    public FavoritesRepo dbHelper;
    public boolean isChanged = false;
    public ArrayList<ChannelItem> categoryList;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_filter_categories;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.filter_categories_root), new InsetsPaddingListener(12));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.filter_categories_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        filterType = getIntent().getStringExtra("cat_type");
        if (filterType == null) {
            filterType = "live";
        }
        dbHelper = new FavoritesRepo(this);
        categoryList = dbHelper.getFilterCategories(filterType);

        RecyclerView recyclerView = findViewById(R.id.filter_category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new FilterCategoryAdapter(categoryList, new CallbackDispatcher(this, 30)));
    }

    /**
     * Hands RESULT_OK back when a category was shown or hidden, whichever way the screen closes.
     */
    @Override
    public void finish() {
        if (isChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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
