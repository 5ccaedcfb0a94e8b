package app.ui.listeners;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Listener of the movie player's episode list (ContentAdapter kind 2). A picked row reaches the
 * activity through OptionsCallback 14, which reads the activity from here.
 */
public final class VodPlayerVisibilityListener implements PlaybackListener {

    public final ExoPlayerActivity activity;

    public VodPlayerVisibilityListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }
}
