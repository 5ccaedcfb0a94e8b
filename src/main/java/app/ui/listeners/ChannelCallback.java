package app.ui.listeners;

import java.util.ArrayList;

import app.widget.ResultHandler;
import callbacks.DataCallback;

import lantevik.streambox.activity.LiveTvActivity;

/**
 * Page callback of the live TV list for a playlist login (PlaylistRequest). A playlist page is
 * handled like an online one, by ResultHandler kind 26.
 */
public final class ChannelCallback implements DataCallback {

    public final int kind;
    public final LiveTvActivity activity;

    public ChannelCallback(LiveTvActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        new ResultHandler(activity, 26).onStart();
    }

    @Override
    public void onResult(String status, ArrayList list) {
        new ResultHandler(activity, 26).onResult(status, list);
    }
}
