package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.speedtest.SpeedTestHolder;
import app.tasks.ApiTask;
import app.ui.adapter.ChannelListAdapter;
import app.ui.adapter.ContentAdapter;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.OptionKeyListener;
import helper.ActivityHelper;
import models.CatchUpItem;
import prefs.SharedPref;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

/**
 * The archive of one channel (extras "stream_id", "stream_name"): ApiTask kind 2 loads the
 * programmes the panel keeps (has_archive 1) into epgItems, PermissionRequester kind 1 groups them
 * into days (dateList) and EmptyCallback puts the programmes of the picked day into epgList. A
 * programme plays its timeshift URL (OptionsCallback 6, which reads streamId and sharedPref).
 */
public class CatchUpEpgActivity extends BaseActivity {

    public String streamId;
    public String streamName;
    public SharedPref sharedPref;
    public ProgressDialog progressDialog;

    /** Every archived programme of the channel. */
    public final ArrayList<CatchUpItem> epgItems = new ArrayList<>();
    /** The days of the archive (items.EpisodeItem, id "yyyy-MM-dd"), oldest first. */
    public final ArrayList dateList = new ArrayList<>();
    /** The programmes of the picked day, in the order the programme list shows them. */
    public final ArrayList<CatchUpItem> epgList = new ArrayList<>();

    public RecyclerView dayView;
    public RecyclerView programmeView;
    public View contentView;
    public View emptyView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_catch_up_epg;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.catch_up_epg_root), new InsetsPaddingListener(4));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        findViewById(R.id.catch_up_epg_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        sharedPref = new SharedPref(this);
        progressDialog = new ProgressDialog(this);

        ((TextView) findViewById(R.id.catch_up_epg_title)).setText(streamName);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        contentView = findViewById(R.id.catch_up_epg_content);
        emptyView = findViewById(R.id.catch_up_epg_empty);
        dayView = findViewById(R.id.catch_up_days);
        dayView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        dayView.setItemAnimator(new DefaultItemAnimator());
        programmeView = findViewById(R.id.catch_up_programmes);
        programmeView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        programmeView.setItemAnimator(new DefaultItemAnimator());

        loadArchive();
    }

    /**
     * Asks the panel for the channel's programme table; without a connection the empty view shows.
     */
    public final void loadArchive() {
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.internet_connection_error), Toasty.ERROR);
            setEmptyVisible(false);
            return;
        }
        new ApiTask(this, new SpeedTestHolder(this, 2),
                AppUtils.buildRequest("get_simple_data_table", "stream_id", streamId,
                        sharedPref.getUserName(), sharedPref.getPassword())).execute();
    }

    /**
     * Shows the days from dateList; the newest day (the last) is the one highlighted.
     */
    public void showDates() {
        dayView.setAdapter(new ContentAdapter(this, dateList, new OptionKeyListener(this)));
        dayView.scrollToPosition(dateList.size() - 1);
    }

    /**
     * Shows the programmes of epgList.
     */
    public void showEpg() {
        programmeView.setAdapter(new ChannelListAdapter(epgList, new OptionKeyListener(this)));
        setEmptyVisible(true);
    }

    /**
     * false (nothing to show) hides the lists behind the empty view, true shows the lists.
     */
    public void setEmptyVisible(boolean hasContent) {
        contentView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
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
