/*
 * Landscape screen that lists the notifications held in the shared static AppConfig.notifications,
 * or an empty-state view when there are none. onCreate sets up the window, the restart button and
 * the RecyclerView, then calls refreshList, which reads the same list to choose which of the two
 * containers is visible. Because refreshList dereferences both view fields, it must only run after
 * onCreate has assigned them. Back closes the screen and Home goes to the app's home screen.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import ui.NavigationClickListener;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import helper.ActivityHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.CallbackDispatcher;

import java.util.WeakHashMap;

import app.ui.adapter.HomeAdapter;

import lantevik.streambox.R;

public class NotificationsActivity extends BaseActivity {

    /**
     * Assigned in onCreate and used by refreshList; both are null until then.
     */
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.toolbar_recycler_linear;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_root), new InsetsPaddingListener(22));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.lay_root).setBackgroundResource(ThemeHelper.getBackgroundResource(this));

        findViewById(R.id.iv_restart_app).setOnClickListener(new NavigationClickListener(this, 21));
        // On TV boxes the restart button is removed from the layout, so it takes no space and gets
        // no focus.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_restart_app).setVisibility(View.GONE);
        }

        emptyContainer = findViewById(R.id.emptyContainer);
        recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // An adapter is attached only when there is something to show; both branches still call
        // refreshList so the visibility matches the list.
        if (AppConfig.notifications.isEmpty()){
            refreshList();
        } else {
            HomeAdapter adapter = new HomeAdapter(
                    AppConfig.notifications,
                    new CallbackDispatcher(this, 6),
                    2
            );
            recyclerView.setAdapter(adapter);
            refreshList();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press is handled, so a back or home key acts once per key stroke rather than
        // also on release.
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

    /**
     * Shows the list when AppConfig.notifications has entries, otherwise shows a freshly inflated
     * empty view; it does not rebuild the adapter.
     */
    public final void refreshList() {
        if (!AppConfig.notifications.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On TV boxes focus is moved into the list so the remote's D-pad can scroll it at
            // once.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated calls from stacking several empty views in the
            // container.
            emptyContainer.removeAllViews();
            // Inflated with no parent, so the container's own layout params are applied when it is
            // added below.
            View emptyView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recycler_empty_view, null);
            emptyView.findViewById(R.id.tv_not_found).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }
}
