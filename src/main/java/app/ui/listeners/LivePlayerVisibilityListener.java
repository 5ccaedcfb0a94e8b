/*
 * Keeps ExoPlayerLiveActivity's controllerVisible and controllerFullyVisible flags in step with
 * the PlayerView controller, which calls onVisibilityChanged whenever it is shown or hidden. On TV
 * boxes it also moves focus to the play button each time the controller appears.
 */
package app.ui.listeners;

import android.view.View;

import androidx.media3.ui.PlayerView;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

public final class LivePlayerVisibilityListener implements PlayerView.ControllerVisibilityListener {
    public final ExoPlayerLiveActivity activity;

    public LivePlayerVisibilityListener(ExoPlayerLiveActivity exoPlayerLiveActivity) {
        this.activity = exoPlayerLiveActivity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only View.VISIBLE counts as shown; GONE or any other value clears the flag.
        boolean visible = false;
        if (visibility == View.VISIBLE) {
            visible = true;
        }
        ExoPlayerLiveActivity exoPlayerLiveActivity = this.activity;
        // Both flags are rewritten on each call, so they reflect the latest change rather than
        // building up.
        exoPlayerLiveActivity.controllerVisible = visible;
        PlayerView controlView = exoPlayerLiveActivity.playerView;
        boolean fullyVisible = false;
        // Fully visible also needs the control view to exist and be fully shown.
        if (controlView != null && controlView.isControllerFullyVisible()) {
            fullyVisible = true;
        }
        exoPlayerLiveActivity.controllerFullyVisible = fullyVisible;
        // Focus moves only on show, so remote-control keys land on a control. Hiding leaves focus
        // where it is.
        if (exoPlayerLiveActivity.isTvBox && visibility == View.VISIBLE) {
            exoPlayerLiveActivity.playButton.requestFocus();
        }
    }
}
