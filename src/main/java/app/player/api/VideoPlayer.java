package app.player.api;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * The YouTube player that the trailer screen's own controls drive: android-youtube-player's
 * YouTubePlayer, handed over when it is ready.
 */
public class VideoPlayer {

    public final YouTubePlayer youTubePlayer;

    public VideoPlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }
}
