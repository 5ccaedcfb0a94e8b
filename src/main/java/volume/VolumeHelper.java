package volume;

import android.app.Activity;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;

import lantevik.streambox.utils.player.CustomPlayerView;

/**
 * Volume keys of the player: the music stream volume in single steps, and above the maximum a
 * loudness boost on the player's audio session. The new level is shown in the player view's
 * overlay text.
 */
public final class VolumeHelper {

    /** Gain added per boost step, in millibels. */
    public static final int BOOST_STEP_MB = 200;
    /** Highest boost step above the stream maximum. */
    public static final int MAX_BOOST_LEVEL = 10;

    private VolumeHelper() {
    }

    /** The music stream's current volume, or its maximum when {@code max} is true. */
    public static int getVolume(Activity activity, boolean max, AudioManager audioManager) {
        if (max) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Moves the music stream one step up or down from {@code current} and shows the new level. */
    public static void adjustVolume(Activity activity, AudioManager audioManager, CustomPlayerView playerView, boolean up, int current) {
        int max = getVolume(activity, true, audioManager);
        int target = Math.max(0, Math.min(max, current + (up ? 1 : -1)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
        if (playerView != null) {
            playerView.setCustomErrorMessage(" " + target);
        }
    }

    /**
     * Raises the loudness boost by one step while the stream is at its maximum. The boost only
     * grows on a fresh key press ({@code canBoost}); a held key keeps the current step. Without
     * an enhancer the maximum is shown as it is.
     */
    public static void boostVolume(CustomPlayerView playerView, LoudnessEnhancer loudnessEnhancer, boolean up, boolean canBoost, int max) {
        int level = 0;
        if (loudnessEnhancer != null) {
            level = Math.round(loudnessEnhancer.getTargetGain() / BOOST_STEP_MB);
            if (up && canBoost && level < MAX_BOOST_LEVEL) {
                level++;
            }
            loudnessEnhancer.setTargetGain(level * BOOST_STEP_MB);
            loudnessEnhancer.setEnabled(level > 0);
        }
        if (playerView != null) {
            playerView.setCustomErrorMessage(" " + (max + level));
            playerView.setHighlight(level > 0);
        }
    }
}
