package listeners;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Loads the movie player's media on the UI thread once onCreate has set up the player (kind 0,
 * the only kind used).
 */
public final class PlayerRunnable implements Runnable {

    public final ExoPlayerActivity activity;
    public final int kind;

    public PlayerRunnable(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadMedia();
    }
}
