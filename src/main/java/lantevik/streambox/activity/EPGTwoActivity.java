/*
 * Shows a horizontal row of live channels under a header with the picked channel's name and what
 * it shows now. loadForPosition checks the index and cancels any running request. It sets the
 * name, resets the title and time to "-", and starts get_short_epg with the channel's stream id
 * through ApiTask and ResultHandler kind 20. The first load on creation uses selectedIndex.
 * loadForPosition itself never changes selectedIndex. onDestroy cancels the outstanding request.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tasks.ApiTask;
import app.ui.adapter.ContentAdapter;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.InsetsPaddingListener;
import app.widget.ResultHandler;
import database.FavoritesRepo;
import helper.ActivityHelper;
import items.PosterItem;
import prefs.SharedPref;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

/**
 * TV guide, layout 2: what the picked channel shows now (the first entry of get_short_epg through
 * ApiTask kind 1, ResultHandler kind 20 which fills titleView and timeView) above a row of the
 * synced live channels. A channel tap goes through CallbackDispatcher kind 3 to loadForPosition.
 */
public class EPGTwoActivity extends BaseActivity {

    public SharedPref sharedPref;
    public ContentAdapter adapter;
    /**
     * These three views hold the channel name and the title and time of the current programme.
     */
    public TextView channelView, titleView, timeView;
    public final ArrayList<PosterItem> channels = new ArrayList<>();
    /**
     * Read only in onCreate here, to pick the channel loaded first.
     */
    public int selectedIndex = 0;
    /** The running EPG request, cancelled when another channel is picked. */
    public ApiTask epgTask;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_epg_two;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.epg_two_root), new InsetsPaddingListener(10));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.epg_two_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        sharedPref = new SharedPref(this);
        channelView = findViewById(R.id.epg_channel_name);
        titleView = findViewById(R.id.epg_now_title);
        timeView = findViewById(R.id.epg_now_time);

        RecyclerView recyclerView = findViewById(R.id.epg_channels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The channel list is filled once at creation and shared with the adapter.
        channels.addAll(new FavoritesRepo(this).getAllLive());
        adapter = new ContentAdapter(this, channels, new CallbackDispatcher(this, 3), (byte) 0);
        recyclerView.setAdapter(adapter);

        // With no live channels, the title shows a not-found message, and no request is made.
        if (channels.isEmpty()) {
            titleView.setText(R.string.no_items_found);
        } else {
            loadForPosition(selectedIndex);
        }
    }

    /**
     * Shows the channel at position and asks the panel what it shows now.
     */
    public final void loadForPosition(int position) {
        // Out-of-range positions are ignored; for example, with 4 channels only 0 to 3 start a
        // request.
        if (position < 0 || position >= channels.size()) {
            return;
        }
        // Cancelling the older request first keeps epgTask pointing at the only running task, so
        // onDestroy can stop it.
        if (epgTask != null) {
            epgTask.cancel();
        }
        channelView.setText(channels.get(position).name);
        // The placeholders clear the previous channel's programme while the new reply is pending,
        // or if the channel has no guide data.
        titleView.setText("-");
        timeView.setText("-");
        // The reply is handled by ResultHandler kind 20, not here; this method only starts the
        // request.
        epgTask = new ApiTask(this, new ResultHandler(this, 20),
                AppUtils.buildRequest("get_short_epg", "stream_id", channels.get(position).streamId,
                        sharedPref.getUserName(), sharedPref.getPassword()));
        epgTask.execute();
    }

    @Override
    public final void onDestroy() {
        // Cancelled before super.onDestroy so no result arrives after the screen is gone.
        if (epgTask != null) {
            epgTask.cancel();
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
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
