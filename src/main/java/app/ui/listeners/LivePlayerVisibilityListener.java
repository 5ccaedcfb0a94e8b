package app.ui.listeners;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * controllerVisible and controllerFullyVisible are refreshed on every visibility change.
 */
public final class LivePlayerVisibilityListener implements H1.G_2 {
    public final ExoPlayerLiveActivity activity;

    public LivePlayerVisibilityListener(ExoPlayerLiveActivity exoPlayerLiveActivity) {
        this.activity = exoPlayerLiveActivity;
    }

    @Override
    public void a(int visibility) {
        boolean visible = false;
        if (visibility == 0) {
            visible = true;
        }
        ExoPlayerLiveActivity exoPlayerLiveActivity = this.activity;
        exoPlayerLiveActivity.controllerVisible = visible;
        H1.x_2 controlView = exoPlayerLiveActivity.playerView.D;
        boolean fullyVisible = false;
        // Fully visible also needs the control view to exist and g() to be true.
        if (controlView != null && controlView.g()) {
            fullyVisible = true;
        }
        exoPlayerLiveActivity.controllerFullyVisible = fullyVisible;
        // On a TV box, focus moves to the play button whenever the controls appear.
        if (exoPlayerLiveActivity.isTvBox && visibility == 0) {
            exoPlayerLiveActivity.playButton.requestFocus();
        }
    }
}
