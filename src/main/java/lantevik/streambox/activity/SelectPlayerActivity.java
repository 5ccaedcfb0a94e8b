/*
 * A landscape start screen lists player and source options in a two-column grid. Six entries
 * appear only when their flag in a private preferences file is true, and a missing key counts as
 * true. The users-list and downloads entries always follow them. An external entry is added last,
 * only when "is_local_storage" is true and the device is not a TV box. The back icon, the back
 * dispatcher and the BACK key each open an exit dialog instead of simply closing the screen.
 */
package lantevik.streambox.activity;

import app.media.player.DialogAction;

import theme.ThemeHelper;

import helper.ActivityHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.HomeAdapter;

import model.PlayerOption;

import dialogs.DialogUtils;

import lantevik.streambox.R;

public class SelectPlayerActivity extends BaseActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_select_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_main), (v, insets) -> {
            findViewById(R.id.ll_main).setPadding(
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return insets;
        });

        ActivityHelper.configureWindow(this);
        ActivityHelper.configureLayout(this);
        ActivityHelper.configureScreen(this);

        findViewById(R.id.ll_main).setBackgroundResource(ThemeHelper.getBackgroundResource(this));

        // onBackPressed routes through the OnBackPressedDispatcher, so this icon reaches the
        // callback registered at the end of onCreate and opens the exit dialog.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        boolean isTvBox = DeviceUtils.isTvBox(SelectPlayerActivity.this);
        // Every flag below is read with a default of true, so an option shows unless its key is
        // explicitly stored as false.
        SharedPreferences scopedPreferences = getSharedPreferences(
                "APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);

        RecyclerView recyclerView = findViewById(R.id.rv_player);
        // The constructor and setSpanCount both give two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(SelectPlayerActivity.this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ArrayList<PlayerOption> options = new ArrayList<>();

        // The order of these checks sets the order of the entries in the grid. Disabling one
        // shifts every later entry up by one position.
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_xui", true))) {
            options.add(new PlayerOption(R.drawable.ic_player_xui, getString(R.string.player_xui), false));
        }
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_stream", true))) {
            options.add(new PlayerOption(R.drawable.ic_play, getString(R.string.player_stream), false));
        }
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_playlist", true))) {
            options.add(new PlayerOption(R.drawable.ic_m3u, getString(R.string.player_playlist), false));
        }
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_device_id", true))) {
            options.add(new PlayerOption(R.drawable.ic_device, getString(R.string.player_device_id), false));
        }
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_activation_code", true))) {
            options.add(new PlayerOption(R.drawable.ic_activation_code, getString(R.string.player_activation_code), false));
        }
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("select_single", true))) {
            options.add(new PlayerOption(R.drawable.ic_single, getString(R.string.player_single), false));
        }
        // Users and downloads are always listed. These entries and the external one carry true in the
        // last argument, and the toggled entries carry false.
        options.add(new PlayerOption(R.drawable.ic_gear, getString(R.string.player_users_list), true));
        options.add(new PlayerOption(R.drawable.ic_vlc, getString(R.string.player_downloads), true));
        if (Boolean.TRUE.equals(scopedPreferences.getBoolean("is_local_storage", true)) && !isTvBox) {
            options.add(new PlayerOption(R.drawable.ic_factory, getString(R.string.player_external), true));
        }

        // DialogAction receives the same list instance the adapter displays, so both work over the
        // same entries in the same order.
        recyclerView.setAdapter(new HomeAdapter(options, new DialogAction(this, options), 3));

        // On TV boxes the grid takes focus so D-pad navigation starts inside it.
        if (isTvBox) {
            recyclerView.requestFocus();
        }

        // Enabled from creation and tied to this activity's lifecycle, so it handles back only
        // while the activity is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DialogUtils.showExitDialog(SelectPlayerActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * A BACK key-down is consumed here and opens the same exit dialog as the dispatcher callback.
     * HOME is handed to ThemeHelper, and other keys and non-down events go to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showExitDialog(this);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            ThemeHelper.handleHomeKey(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
