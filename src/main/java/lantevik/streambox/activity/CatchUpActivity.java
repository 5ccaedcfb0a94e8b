/*
 * Reads every stored live channel from FavoritesRepo once in onCreate, keeps those whose tvArchive
 * is 1 in channels, and shows them in a grid whose GridAdapter calls back onItemClick with a row
 * position. That position indexes channels directly, so the list and the adapter rows must stay in
 * step. A picked channel's id and name go to CatchUpEpgActivity as extras. Back finishes the
 * screen and Home goes to the theme's home screen.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.GridAdapter;
import app.ui.adapter.PosterClickCallback;
import app.ui.listeners.InsetsPaddingListener;
import database.FavoritesRepo;
import helper.ActivityHelper;
import items.PosterItem;
import theme.ThemeHelper;

import lantevik.streambox.R;

/**
 * Catch-up: the synced live channels that keep a TV archive (tv_archive 1). A channel opens its
 * archive by day in CatchUpEpgActivity.
 */
public class CatchUpActivity extends BaseActivity implements PosterClickCallback {

    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Filled once in onCreate and never cleared or reloaded, so it matches the adapter rows for
     * the life of the screen.
     */
    public final ArrayList<PosterItem> channels = new ArrayList<>();

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_catch_up;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.catch_up_root), new InsetsPaddingListener(3));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.catch_up_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // On a TV box the back key closes the screen, so the button is hidden.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        emptyView = findViewById(R.id.catch_up_empty);
        recyclerView = findViewById(R.id.catch_up_grid);
        // A TV box gets 6 columns and any other device 5.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only an exact tvArchive of 1 is kept, so a channel with 0 or any other value is skipped.
        for (PosterItem channel : new FavoritesRepo(this).getAllLive()) {
            if (channel.tvArchive == 1) {
                channels.add(channel);
            }
        }
        // With no archived channels no adapter is set; the grid is hidden and the empty view takes
        // its place.
        if (channels.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new GridAdapter(this, channels, this));
        }
    }

    /**
     * A channel card was tapped (GridAdapter, OptionsCallback 8): its archive opens.
     */
    @Override
    public void onItemClick(int position) {
        // Drops positions outside channels, such as the -1 RecyclerView reports for a row that is
        // no longer bound.
        if (position < 0 || position >= channels.size()) {
            return;
        }
        // CatchUpEpgActivity reads these two extras to request the archive and set its title.
        Intent intent = new Intent(this, CatchUpEpgActivity.class);
        intent.putExtra("stream_id", channels.get(position).streamId);
        intent.putExtra("stream_name", channels.get(position).name);
        startActivity(intent);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled: Back finishes and Home opens the theme home, while any
        // other key goes to the default handling.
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
