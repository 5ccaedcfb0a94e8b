package app.media.player;

import app.player.api.VideoPlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * What the trailer screen's play/pause button acts on (OptionsCallback default case): the player
 * and the tracker of its state.
 */
public final class PlayPauseItem {

    public final VideoPlayer player;
    public final StateTracker stateTracker;

    public PlayPauseItem(VideoPlayer player, StateTracker stateTracker) {
        this.player = player;
        this.stateTracker = stateTracker;
    }

    /**
     * Keeps the last player state as its 1-based place in PlayerConstants.PlayerState: 1 unknown,
     * 2 unstarted, 3 ended, 4 playing, 5 paused, 6 buffering, 7 video cued.
     */
    public static final class StateTracker extends AbstractYouTubePlayerListener {

        public static final int PLAYING = 4;

        public int state = 1;

        @Override
        public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
            state = playerState.ordinal() + 1;
        }
    }
}
