/*
 * Lists user profiles in a horizontal row. onCreate sets up the RecyclerView with an empty
 * itemList, wires iv_add_user to NavigationClickListener mode 27, and starts a PermissionRequester
 * with this activity. updateVisibility then shows or hides the row based on itemList, so the list
 * must be filled before it is called. The back key opens an exit dialog instead of leaving.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import helper.ActivityHelper;

import ui.NavigationClickListener;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.PermissionRequester;

import dialogs.DialogUtils;

import database.FavoritesRepo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;

public class UsersListActivity extends BaseActivity {

    /**
     * Starts empty; updateVisibility reads it to decide whether the row is shown.
     */
    public ArrayList<models.UserItem> itemList;
    public RecyclerView recyclerView;

    public FavoritesRepo sessionHelper;
    public SharedPref prefsManager;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_users_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ad_linearMain), new BundleInsetsAdapter(15));

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);

        findViewById(R.id.ad_linearMain).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        prefsManager = new SharedPref(this);
        sessionHelper = new FavoritesRepo(this);
        itemList = new ArrayList<>();
        findViewById(R.id.iv_add_user).setOnClickListener(new NavigationClickListener(this, 27));

        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so users run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        new PermissionRequester(this, 9).execute();

        androidx.fragment.app.BackPressHandler callback = new androidx.fragment.app.BackPressHandler(this, 15);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtils.showExitDialog(UsersListActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void updateVisibility() {
        if (!itemList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // On TV boxes, the row takes focus so D-pad navigation starts on the users.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            // An empty list just hides the row; no placeholder is added and focus is left as it
            // is.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
