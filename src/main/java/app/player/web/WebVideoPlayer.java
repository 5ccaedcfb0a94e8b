package app.player.web;

import android.os.Handler;
import android.os.Looper;

import app.player.api.VideoPlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * The web (IFrame) YouTube player: functions of the IFrame API run on the main thread, where
 * the library's web view lives.
 */
public class WebVideoPlayer extends VideoPlayer {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public WebVideoPlayer(YouTubePlayer youTubePlayer) {
        super(youTubePlayer);
    }

    /** Runs "playVideo" or "pauseVideo" on the handler's thread. */
    public void invokeFunction(Handler handler, String function) {
        handler.post(() -> {
            if ("playVideo".equals(function)) {
                youTubePlayer.play();
            } else if ("pauseVideo".equals(function)) {
                youTubePlayer.pause();
            }
        });
    }
}
