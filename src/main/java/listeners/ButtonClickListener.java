package listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.media3.ui.AspectRatioFrameLayout;

import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.utils.player.CustomPlayerView;

/**
 * The movie player's buttons, kind picks the button: 0 player area (show or hide the
 * controller), 1 lock, 2 resize, 3 info panel, 4 next episode, 5 and 7 episode list, 6
 * picture-in-picture, 8 and 9 close the info panel, 10 close the episode list.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final ExoPlayerActivity activity;
    public final int kind;

    public ButtonClickListener(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CustomPlayerView playerView = activity.playerView;
        switch (kind) {
            case 0:
                if (playerView.isControllerFullyVisible()) {
                    playerView.hideController();
                } else {
                    playerView.showController();
                }
                break;
            case 1:
                // A locked player ignores the keys and touches that would change playback, until
                // the lock is pressed again.
                activity.isPlayerLocked = !activity.isPlayerLocked;
                view.setSelected(activity.isPlayerLocked);
                if (isInside(view, playerView)) {
                    // The lock is part of the controller: a locked controller shows the lock alone.
                    showOthers(view, playerView, !activity.isPlayerLocked);
                } else if (activity.isPlayerLocked) {
                    playerView.hideController();
                    playerView.setUseController(false);
                } else {
                    playerView.setUseController(true);
                    playerView.showController();
                }
                break;
            case 2:
                // fit -> fill -> zoom -> fit
                int resizeMode = playerView.getResizeMode();
                if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                } else if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
                playerView.showController();
                break;
            case 3:
                activity.toggleInfoPanel(true);
                break;
            case 4:
                activity.playNextEpisode();
                break;
            case 5:
            case 7:
                activity.toggleEpisodeList(true);
                break;
            case 6:
                activity.enterPictureInPicture();
                break;
            case 8:
            case 9:
                activity.toggleInfoPanel(false);
                break;
            default:
                activity.toggleEpisodeList(false);
                break;
        }
    }

    private static boolean isInside(View view, View root) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == root) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides (show false) or shows again (show true) every view of the controller around
     * {@code keep}: its siblings and its ancestors' siblings up to {@code root}. Only views that
     * were visible are hidden, and they are marked so that exactly those come back.
     */
    private static void showOthers(View keep, View root, boolean show) {
        View child = keep;
        while (child != root && child.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child.getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                View sibling = group.getChildAt(i);
                if (sibling == child) {
                    continue;
                }
                if (!show && sibling.getVisibility() == View.VISIBLE) {
                    sibling.setVisibility(View.INVISIBLE);
                    sibling.setTag(R.id.exo_lock, Boolean.TRUE);
                } else if (show && Boolean.TRUE.equals(sibling.getTag(R.id.exo_lock))) {
                    sibling.setVisibility(View.VISIBLE);
                    sibling.setTag(R.id.exo_lock, null);
                }
            }
            child = group;
        }
    }
}
