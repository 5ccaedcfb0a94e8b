package app.ui.listeners;

import android.os.CountDownTimer;

import config.AppConfig;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Ticks every 1000 ms. kind 0 needs an ExoPlayerActivity owner, kind 1 an ExoPlayerLiveActivity,
 * and any other kind an s4.k_2.
 */
public final class PlayerCountdownTimer extends CountDownTimer {

    public static final int KIND_NONE = 0;
    public static final int KIND_DEFAULT = 0;
    public final int kind;
    public final Object owner;

    public PlayerCountdownTimer(androidx.lantevik.b_2 owner, long durationMillis, int kind) {
        super(durationMillis, 1000);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Always kind 2, so onTick does nothing and onFinish calls e() on the owner.
     */
    public PlayerCountdownTimer(long durationMillis, s4.k_2 owner) {
        super(durationMillis, 1000);
        this.kind = 2;
        this.owner = owner;
    }

    private void ignoreTick(long millisUntilFinished) {}

    @Override
    public void onTick(long millisUntilFinished) {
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
                // The end action is skipped while finishing, in picture-in-picture or with the
                // info panel shown. isPlaying is false when there is no player.
                if (!playerActivity.isFinishing() && !playerActivity.isInPipMode && !playerActivity.isInfoPanelShown) {
                    E2.a_2 player = playerActivity.player;
                    boolean isPlaying = player != null && player.h0();
                    playerActivity.statusHelper.e(AppConfig.timerEndAction, isPlaying, new InsetsPaddingListener(11));
                }
                break;
            case 1:
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) owner;
                if (!liveActivity.isFinishing() && !liveActivity.isInPipMode && !liveActivity.isInfoPanelShown) {
                    E2.a_2 player = liveActivity.player;
                    boolean isPlaying = player != null && player.h0();
                    liveActivity.statusHelper.e(AppConfig.timerEndAction, isPlaying, new InsetsPaddingListener(12));
                }
                break;
            default:
                ((s4.k_2) owner).e();
                break;
        }
    }
}
