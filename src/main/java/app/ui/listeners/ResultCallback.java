package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.PosterClickCallback;
import app.ui.adapter.PositionSelectListener;
import callbacks.DataCallback;
import config.AppConfig;
import database.CategoryLoader;

import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.LiveTvActivity;

/**
 * Callbacks of the live TV list, by kind. 0: a channel card was clicked, the channel list is
 * handed to the live player. 2: the password check of a protected category passed (or no
 * password is set), so the page loads. 3: the category filter screen closed; changed filters
 * reload the screen. 4: the categories arrived (and a category row was picked).
 */
public final class ResultCallback implements PosterClickCallback, dialogs.EmptyCallback,
        ActivityResultCallback<ActivityResult>, DataCallback, PositionSelectListener {

    public final int kind;
    public final LiveTvActivity activity;

    public ResultCallback(LiveTvActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= activity.channelList.size()) {
            return;
        }
        // The player reads the shared list and position, so both are set before it starts.
        AppConfig.liveList.clear();
        AppConfig.liveList.addAll(activity.channelList);
        AppConfig.livePosition = position;
        AppConfig.livePlayPosition = position;
        activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
    }

    @Override
    public void onEmpty() {
        activity.loadData();
    }

    @Override
    public void onConfirm() {
        activity.loadData();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            activity.recreate();
        }
    }

    @Override
    public void onStart() {
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * Online lists also get the favourites, recent and latest entries (CategoryLoader).
     */
    @Override
    public void onResult(String status, ArrayList list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        int index = CategoryLoader.fillCategories(activity, activity.categories,
                !"playlist".equals(activity.pageType), status, list);
        if (index < 0) {
            activity.updateEmptyView();
            return;
        }
        activity.tabAdapter = new CategoryAdapter(activity, activity.categories, this);
        activity.categoryView.setAdapter(activity.tabAdapter);
        activity.categoryView.scrollToPosition(index);
        activity.selectChannel(index);
    }

    @Override
    public void onPositionSelected(int originalIndex) {
        activity.selectChannel(originalIndex);
    }
}
