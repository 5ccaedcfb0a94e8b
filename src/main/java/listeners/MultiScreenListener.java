package listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.nemosofts.material.TaskRunnable;

import lantevik.streambox.activity.MultipleScreenActivity;

/**
 * Player listener of one multi-screen tile (screen 1 to 4). The tile's loading view follows the
 * buffering state; after an error the tile's stored stream is played again (TaskRunnable 20 to
 * 23 call playScreenOne..Four).
 */
public final class MultiScreenListener implements Player.Listener {

    /** Delay before a failed tile is played again. */
    public static final long RETRY_DELAY_MS = 3000L;

    public final MultipleScreenActivity activity;
    public final int screen;

    public MultiScreenListener(MultipleScreenActivity activity, int screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        View loading = activity.loadingViews[screen - 1];
        loading.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (activity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 19 + screen), RETRY_DELAY_MS);
    }
}
