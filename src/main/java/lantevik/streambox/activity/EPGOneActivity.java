/*
 * Shows a vertical list of live channels beside a programme table for the channel at
 * selectedIndex. refreshData cancels any request still running and builds a get_simple_data_table
 * request from the channel's stream id and the saved credentials. It then runs that request
 * through ApiTask with ResultHandler kind 19. showEpg is static and fills programmeList with one
 * row per entry, or shows the empty view for null. onCreate sets sharedPref, programmeList and
 * emptyView before either method can run, and onDestroy cancels the outstanding request.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;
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
import items.EpgItem;
import items.PosterItem;
import prefs.SharedPref;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

/**
 * TV guide, layout 1: the synced live channels beside the programme table of the picked channel
 * (get_simple_data_table through ApiTask kind 1, ResultHandler kind 19). A channel tap goes
 * through CallbackDispatcher kind 2, which sets selectedIndex and calls refreshData().
 */
public class EPGOneActivity extends BaseActivity {

    public SharedPref sharedPref;
    public ContentAdapter adapter;
    public ProgressBar progressBar;
    public LinearLayout programmeList;
    public TextView emptyView;
    public final ArrayList<PosterItem> channels = new ArrayList<>();
    /**
     * Starts at 0 so the first channel's guide loads on creation; refreshData ignores any value
     * outside the list.
     */
    public int selectedIndex = 0;
    /** The running EPG request, cancelled when another channel is picked. */
    public ApiTask epgTask;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_epg_one;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.epg_one_root), new InsetsPaddingListener(9));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.epg_one_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        sharedPref = new SharedPref(this);
        progressBar = findViewById(R.id.epg_progress);
        programmeList = findViewById(R.id.epg_programmes);
        emptyView = findViewById(R.id.epg_empty);

        RecyclerView channelView = findViewById(R.id.epg_channels);
        channelView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        channelView.setItemAnimator(new DefaultItemAnimator());
        // The channel list is filled once, at creation, and the adapter shares this same list
        // instance.
        channels.addAll(new FavoritesRepo(this).getAllLive());
        adapter = new ContentAdapter(this, channels, new CallbackDispatcher(this, 2), (byte) 0);
        channelView.setAdapter(adapter);

        // With no live channels no request is made, and showEpg(null) clears the table and shows
        // the empty view.
        if (channels.isEmpty()) {
            showEpg(this, null);
        } else {
            refreshData();
        }
    }

    /**
     * Loads the programmes of the channel at selectedIndex.
     */
    public final void refreshData() {
        // Guards against a stale or unset index; for example, with 3 channels an index of 3 or -1
        // returns without starting a request.
        if (selectedIndex < 0 || selectedIndex >= channels.size()) {
            return;
        }
        // The earlier task is cancelled before its reference is replaced; otherwise it would keep
        // running unreferenced and onDestroy could no longer cancel it.
        if (epgTask != null) {
            epgTask.cancel();
        }
        // Credentials come from SharedPref on every call, so a changed login applies from the next
        // channel picked.
        epgTask = new ApiTask(this, new ResultHandler(this, 19),
                AppUtils.buildRequest("get_simple_data_table", "stream_id", channels.get(selectedIndex).streamId,
                        sharedPref.getUserName(), sharedPref.getPassword()));
        epgTask.execute();
    }

    /**
     * Shows the programmes (title sent in Base64, start and end as unix seconds in the chosen
     * 12 / 24 h format); null shows the empty view.
     */
    public static void showEpg(EPGOneActivity activity, ArrayList list) {
        // Rows are removed first so the programmes of the previous channel never pile up, and a
        // null list leaves the table empty.
        activity.programmeList.removeAllViews();
        if (list == null) {
            activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        activity.emptyView.setVisibility(View.GONE);
        // The stored time format is passed as the 24-hour flag for both the start and the end time
        // of each row.
        boolean is24Hour = activity.sharedPref.getTimeFormat();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The list is raw, and each entry is cast to EpgItem; an entry of any other type throws
        // ClassCastException.
        for (Object entry : list) {
            EpgItem item = (EpgItem) entry;
            // Each row is inflated without being attached (false) and then added explicitly, so
            // layout parameters come from programmeList.
            View row = inflater.inflate(R.layout.item_catch_up, activity.programmeList, false);
            ((TextView) row.findViewById(R.id.catchup_time)).setText(FormatUtils.getTimestamp(item.start, is24Hour)
                    + " - " + FormatUtils.getTimestamp(item.end, is24Hour));
            ((TextView) row.findViewById(R.id.catchup_title)).setText(EncrypterUtils.decodeBase64(item.title));
            activity.programmeList.addView(row);
        }
    }

    @Override
    public final void onDestroy() {
        // The pending request is cancelled before super.onDestroy, so its result is not delivered
        // to a screen that is going away.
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
