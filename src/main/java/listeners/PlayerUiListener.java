package listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;

import app.media.player.PlayPauseItem;
import app.player.web.WebVideoPlayer;
import app.ui.listeners.OptionsCallback;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.YouTubePlayerActivity;

/**
 * Two listeners under one name, told apart by the constructor. For the movie player it follows
 * the controller's visibility. For the trailer screen it starts the video when the YouTube player
 * is ready and wires the custom play/pause button.
 */
public final class PlayerUiListener extends AbstractYouTubePlayerListener implements PlayerView.ControllerVisibilityListener {

    public final ExoPlayerActivity activity;
    public final YouTubePlayerActivity youTubeActivity;
    public final View customUi;
    public final String videoId;

    public PlayerUiListener(ExoPlayerActivity activity) {
        this.activity = activity;
        this.youTubeActivity = null;
        this.customUi = null;
        this.videoId = null;
    }

    public PlayerUiListener(YouTubePlayerActivity youTubeActivity, View customUi, String videoId) {
        this.activity = null;
        this.youTubeActivity = youTubeActivity;
        this.customUi = customUi;
        this.videoId = videoId;
    }

    /**
     * The movie player's controller was shown or hidden; Back on a TV box hides it first. The lock
     * button follows the controller, except while the player is locked: then it stays shown, as
     * the only way back.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        activity.isDetailsVisible = visibility == View.VISIBLE;
        View lockButton = activity.findViewById(R.id.exo_lock);
        if (!activity.isPlayerLocked) {
            lockButton.setVisibility(visibility);
        }
    }

    /** The trailer starts as soon as the player is ready; the button then plays and pauses it. */
    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        PlayPauseItem.StateTracker stateTracker = new PlayPauseItem.StateTracker();
        youTubePlayer.addListener(stateTracker);
        youTubePlayer.loadVideo(videoId, 0f);
        PlayPauseItem item = new PlayPauseItem(new WebVideoPlayer(youTubePlayer), stateTracker);
        ImageView playPauseButton = customUi.findViewById(R.id.yt_play_pause);
        playPauseButton.setOnClickListener(new OptionsCallback(27, item, playPauseButton));
    }

    /** The trailer's loading view shows while the video buffers. */
    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        customUi.findViewById(R.id.yt_loading).setVisibility(state == PlayerConstants.PlayerState.BUFFERING ? View.VISIBLE : View.GONE);
    }
}
