/*
 * Each of the three tab labels calls showCategories with its type, which records the type in
 * categoryType, refills categoryList from the database, recolours the tabs and sets a new
 * CategoryAdapter. The adapter reports a row index to openCategory, which reads both categoryType
 * and categoryList from that latest call. This means the index always refers to the list on
 * screen. The screen opens on the live tab.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import app.ui.adapter.CategoryAdapter;
import app.ui.listeners.InsetsPaddingListener;

import database.FavoritesRepo;

import items.ChannelItem;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;

/**
 * Category browser of the home menu: the live, movie and series categories that the last sync
 * stored. A picked category opens its list screen (LiveTvActivity, MovieActivity or
 * SeriesActivity) with the category id in "cat_id".
 */
public class CategoriesActivity extends BaseActivity {

    /**
     * These values are passed to getCategories and matched in openCategory's switch, where
     * anything other than movie or series falls through to the live screen.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_SERIES = "series";

    public FavoritesRepo dbHelper;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * The same list object is cleared and refilled on every tab switch rather than replaced, so
     * openCategory reads the contents the current adapter was built from.
     */
    public ArrayList<ChannelItem> categoryList;
    /**
     * The shown type: TYPE_LIVE, TYPE_MOVIE or TYPE_SERIES.
     */
    public String categoryType = TYPE_LIVE;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_categories;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_categories_root), new InsetsPaddingListener(3));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.lay_categories_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        dbHelper = new FavoritesRepo(this);
        categoryList = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.tv_tab_live).setOnClickListener(v -> showCategories(TYPE_LIVE));
        findViewById(R.id.tv_tab_movies).setOnClickListener(v -> showCategories(TYPE_MOVIE));
        findViewById(R.id.tv_tab_series).setOnClickListener(v -> showCategories(TYPE_SERIES));

        // Shows the live categories first, matching the initial categoryType.
        showCategories(TYPE_LIVE);
    }

    /**
     * Reads the stored categories of one type into the list and marks its tab. With none stored,
     * the empty text replaces the list.
     */
    public final void showCategories(String type) {
        // Set before the list is refilled so that a tap always pairs the shown list with its own
        // type.
        categoryType = type;
        categoryList.clear();
        categoryList.addAll(dbHelper.getCategories(type));

        // Only the tab whose type equals the argument gets the selected colour; the other two get
        // the normal colour.
        int selected = ContextCompat.getColor(this, R.color.category_selected_text);
        int normal = ContextCompat.getColor(this, R.color.category_text);
        ((TextView) findViewById(R.id.tv_tab_live)).setTextColor(TYPE_LIVE.equals(type) ? selected : normal);
        ((TextView) findViewById(R.id.tv_tab_movies)).setTextColor(TYPE_MOVIE.equals(type) ? selected : normal);
        ((TextView) findViewById(R.id.tv_tab_series)).setTextColor(TYPE_SERIES.equals(type) ? selected : normal);

        // A fresh adapter is built on every switch, with openCategory as its click callback.
        adapter = new CategoryAdapter(this, categoryList, this::openCategory);
        recyclerView.setAdapter(adapter);

        // Both branches set both views, because moving from an empty type to a filled one must
        // bring the list back.
        if (categoryList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_categories_empty).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_categories_empty).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the list screen of the shown type on the category at index (an index into
     * categoryList; CategoryAdapter passes -1 for an unknown row, which is ignored).
     */
    public final void openCategory(int index) {
        // Ignores -1 and any index past the end, for example a stale tap after the list shrank on
        // a tab switch.
        if (index < 0 || index >= categoryList.size()) {
            return;
        }
        ChannelItem category = categoryList.get(index);
        Intent intent;
        // The movie and live screens get pageType "online", while the series screen gets no
        // pageType extra.
        switch (categoryType) {
            case TYPE_MOVIE -> {
                intent = new Intent(this, MovieActivity.class);
                intent.putExtra("pageType", "online");
            }
            case TYPE_SERIES -> intent = new Intent(this, SeriesActivity.class);
            default -> {
                intent = new Intent(this, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
            }
        }
        // The category id and name come from the tapped row and are added whichever screen was
        // chosen.
        intent.putExtra("cat_id", category.id);
        intent.putExtra("cat_name", category.name);
        startActivity(intent);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled: Back closes the screen and Home opens the theme home,
        // while other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
