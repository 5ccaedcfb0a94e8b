package app.ui.listeners;

import java.util.ArrayList;

import app.widget.ResultHandler;
import callbacks.DataCallback;

import lantevik.streambox.activity.MovieActivity;

/**
 * Page callback of the movie list for a playlist login (PlaylistRequest). A playlist page is
 * handled like an online one, by ResultHandler kind 28 (the movie paging of MovieActivity).
 */
public final class MovieChannelCallback implements DataCallback {

    public final int kind;
    public final MovieActivity activity;

    public MovieChannelCallback(MovieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        new ResultHandler(activity, 28).onStart();
    }

    @Override
    public void onResult(String status, ArrayList list) {
        new ResultHandler(activity, 28).onResult(status, list);
    }
}
