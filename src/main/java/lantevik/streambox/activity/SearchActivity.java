/*
 * A landscape search screen reads a "page" extra from its intent. When the user taps the search
 * icon or presses the keyboard's search action, it starts a background task chosen by that value,
 * using the typed text. "Series" goes to ApiTask, and the four other accepted values go to
 * ContentTask with a Boolean flag that is TRUE for the playlist variants. The callbacks reach the
 * activity only through weak references. They show the progress bar before the task runs, then
 * either fill the grid with a PosterAdapter or show an inflated empty-state view.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import adapter.PosterAdapter;

import lantevik.streambox.R;

import app.tasks.ApiTask;
import tasks.ContentTask;

public class SearchActivity extends BaseActivity {

    /**
     * Set from the "page" intent extra in onCreate and switched on by search(). A value matching
     * no case makes a search do nothing, and a null value makes the String switch throw a
     * NullPointerException.
     */
    public String pageType;

    // Views
    public FrameLayout emptyContainer;
    public ProgressBar progressBar;
    public EditText searchInput;
    public RecyclerView resultsList;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_search_live_category;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureLayout(this);
        ActivityHelper.configureScreen(this);

        findViewById(R.id.ll_main).setBackgroundResource(ThemeHelper.getBackgroundResource(this));

        findViewById(R.id.iv_search).setOnClickListener(v -> search());

        // On TV boxes the on-screen keyboard button is hidden and the search field takes focus at
        // the end of onCreate.
        if (DeviceUtils.isTvBox(SearchActivity.this)) {
            findViewById(R.id.iv_keyboard).setVisibility(View.GONE);
        }

        // Pads the root by the system bar insets so content drawn edge to edge is not covered by
        // the status or navigation bars. Returning the insets unconsumed lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_main), (v, insets) -> {
            findViewById(R.id.ll_main).setPadding(
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return insets;
        });

        pageType = getIntent().getStringExtra("page");

        progressBar = findViewById(R.id.progressbar);
        emptyContainer = findViewById(R.id.frame_layout_empty_data);
        // searchInput is assigned further down in onCreate, which finishes before any click can
        // run, so it is set by the time this handler uses it. The soft keyboard is requested only
        // on non-TV devices.
        findViewById(R.id.iv_keyboard).setOnClickListener(view -> {
            if (!DeviceUtils.isTvBox(SearchActivity.this)) {
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.showSoftInput(searchInput, 0);
            }
        });

        resultsList = findViewById(R.id.recyclerView);
        // The span count of 1 given to the constructor is replaced right away, so results show in
        // six columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanCount(6);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());

        searchInput = (EditText) findViewById(R.id.et_search);
        // The listener holds the activity weakly, so a pending editor event does not keep a
        // finished activity alive.
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        if (DeviceUtils.isTvBox(SearchActivity.this)) {
            searchInput.requestFocus();
        }
    }

    /**
     * Reads the field's text at the moment of the call and passes it on unchanged, including when
     * it is empty. Each call builds a new task and a new callback. Live and playlist-live pages
     * use ResultsCallback, and movie pages use ImageLoadCallback, which does the same UI work.
     */
    public final void search() {
        switch (pageType) {
            case "Series":
                new ApiTask(this, searchInput.getText().toString(), new ResultsCallback(this)).execute();
                break;
            case "LivePlaylist":
                new ContentTask(this, Boolean.TRUE, searchInput.getText().toString(), new ResultsCallback(this)).execute();
                break;
            case "Live":
                new ContentTask(this, Boolean.FALSE, searchInput.getText().toString(), new ResultsCallback(this)).execute();
                break;
            case "MoviePlaylist":
                new ContentTask(this, Boolean.TRUE, searchInput.getText().toString(), new ImageLoadCallback(this)).execute();
                break;
            case "Movie":
                new ContentTask(this, Boolean.FALSE, searchInput.getText().toString(), new ImageLoadCallback(this)).execute();
                break;
        }
    }

    /**
     * Boolean.FALSE.equals treats null like true, so only an explicit false shows the list. Every
     * other value shows the empty state.
     */
    public final void showEmptyState(Boolean showEmpty) {
        if (Boolean.FALSE.equals(showEmpty)) {
            resultsList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            resultsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are cleared first, so repeated failures show a single empty view
            // instead of stacking copies.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the layout params of the XML root, and addView
            // then applies the container's default params.
            View emptyItemLayout = inflater.inflate(R.layout.item_empty_layout, null);
            final View lottie = emptyItemLayout.findViewById(R.id.lottieAnimationView);
            lottie.setVisibility(View.GONE);
            emptyContainer.addView(emptyItemLayout);
        }
    }

    /**
     * Non-down events go straight to super. On a down event, BACK closes this screen with
     * finish(), HOME is handed to ThemeHelper, and both are consumed. Every other key falls
     * through to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            ThemeHelper.handleHomeKey(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a search only for IME_ACTION_SEARCH and consumes it. It returns false for other
     * actions, or when the activity has been collected, so the default editor handling still runs.
     */
    private static class EditorActionListener implements TextView.OnEditorActionListener {
        private final WeakReference<SearchActivity> activityReference;

        EditorActionListener(SearchActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            SearchActivity activity = activityReference.get();
            if (activity == null) {
                return false;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                activity.search();
                return true;
            }
            return false;
        }
    }

    /**
     * Implements both task callback interfaces so one class can serve ApiTask and ContentTask.
     */
    private static class ResultsCallback implements ApiTask.Callback, ContentTask.Callback {
        private final WeakReference<SearchActivity> activityReference;

        ResultsCallback(SearchActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            SearchActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * A successful result always installs a new PosterAdapter, so success with an empty list
         * shows an empty grid rather than the empty state. On failure the previous adapter stays
         * attached but the list is hidden.
         */
        @Override
        public void onPostExecute(boolean success, List<?> items) {
            SearchActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }

            activity.progressBar.setVisibility(View.GONE);
            if (success) {
                activity.resultsList.setAdapter(new PosterAdapter(activity, items));
                activity.showEmptyState(false);
            } else {
                activity.showEmptyState(true);
            }
        }
    }

    /**
     * Same body as ResultsCallback but implements only ContentTask.Callback, and is used for the
     * movie pages.
     */
    private static class ImageLoadCallback implements ContentTask.Callback {
        private final WeakReference<SearchActivity> activityReference;

        ImageLoadCallback(SearchActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            SearchActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(boolean success, List<?> items) {
            SearchActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }

            activity.progressBar.setVisibility(View.GONE);
            if (success) {
                activity.resultsList.setAdapter(new PosterAdapter(activity, items));
                activity.showEmptyState(false);
            } else {
                activity.showEmptyState(true);
            }
        }
    }
}
