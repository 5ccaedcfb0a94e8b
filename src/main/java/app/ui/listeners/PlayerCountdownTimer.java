/*
 * Counts down a given time in one-second ticks. For kinds 0 and 1, each tick copies the remaining
 * milliseconds into the owning player activity's durationMillis. When the time is up, those kinds
 * pass AppConfig.timerEndAction and the playing state to the activity's statusHelper. Any other
 * kind ignores ticks and hands the end to a FinishCallback owner.
 */
package app.ui.listeners;

import android.os.CountDownTimer;

import androidx.media3.common.Player;

import config.AppConfig;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Ticks every 1000 ms. kind 0 needs an ExoPlayerActivity owner, kind 1 an ExoPlayerLiveActivity,
 * and any other kind a FinishCallback.
 */
public final class PlayerCountdownTimer extends CountDownTimer {

    public static final int KIND_NONE = 0;
    public static final int KIND_DEFAULT = 0;
    public final int kind;
    public final Object owner;

    public PlayerCountdownTimer(androidx.nemosofts.BaseActivity owner, long durationMillis, int kind) {
        super(durationMillis, 1000);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Always kind 2, so onTick does nothing and onFinish calls onFinish() on the owner.
     */
    public PlayerCountdownTimer(long durationMillis, FinishCallback owner) {
        super(durationMillis, 1000);
        this.kind = 2;
        this.owner = owner;
    }

    /** Owner of a kind-2 timer (an in-app message display timer): told when the time is up. */
    public interface FinishCallback {
        void onFinish();
    }

    private void ignoreTick(long millisUntilFinished) {}

    @Override
    public void onTick(long millisUntilFinished) {
        // Kinds other than 0 and 1 leave ticks unhandled.
        switch (kind) {
            case 0:
                ((ExoPlayerActivity) owner).durationMillis = millisUntilFinished;
                break;
            case 1:
                ((ExoPlayerLiveActivity) owner).durationMillis = millisUntilFinished;
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (kind) {
            case 0:
                ExoPlayerActivity playerActivity = (ExoPlayerActivity) owner;
                // The end action is skipped when the activity is finishing, in picture-in-picture
                // mode or showing its info panel, and the timer does not restart in that case.
                if (!playerActivity.isFinishing() && !playerActivity.isInPipMode && !playerActivity.isInfoPanelShown) {
                    Player player = playerActivity.player;
                    // A null player counts as not playing.
                    boolean isPlaying = player != null && player.isPlaying();
                    playerActivity.statusHelper.onSleepTimerEnd(AppConfig.timerEndAction, isPlaying, new InsetsPaddingListener(11));
                }
                break;
            case 1:
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) owner;
                // Same guard and call as kind 0, using the live activity's exoPlayer field.
                if (!liveActivity.isFinishing() && !liveActivity.isInPipMode && !liveActivity.isInfoPanelShown) {
                    Player player = liveActivity.exoPlayer;
                    boolean isPlaying = player != null && player.isPlaying();
                    liveActivity.statusHelper.onSleepTimerEnd(AppConfig.timerEndAction, isPlaying, new InsetsPaddingListener(12));
                }
                break;
            default:
                ((FinishCallback) owner).onFinish();
                break;
        }
    }
}
