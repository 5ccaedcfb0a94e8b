package runner;

import android.net.Uri;

import app.widget.ResultHandler;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Runs on the UI thread once an episode URL has been resolved (ResultHandler 21, kind 1): the
 * player of the handler's ExoPlayerActivity plays the final URL.
 */
public final class UiTask implements Runnable {

    public final int kind;
    public final ResultHandler handler;
    public final Uri uri;

    public UiTask(int kind, ResultHandler handler, Uri uri) {
        this.kind = kind;
        this.handler = handler;
        this.uri = uri;
    }

    @Override
    public final void run() {
        ExoPlayerActivity activity = (ExoPlayerActivity) handler.target;
        if (activity.isFinishing() || activity.player == null) {
            return;
        }
        activity.player.setMediaSource(activity.createMediaSource(uri));
        activity.player.setPlayWhenReady(true);
        activity.player.prepare();
    }
}
