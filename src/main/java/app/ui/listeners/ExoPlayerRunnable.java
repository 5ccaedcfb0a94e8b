package app.ui.listeners;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Posted when an episode ends with autoplay on (kind 1, the only kind used): the next episode
 * starts.
 */
public final class ExoPlayerRunnable implements Runnable {

    public final ExoPlayerActivity activity;
    public final int kind;

    public ExoPlayerRunnable(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.playNextEpisode();
    }
}
