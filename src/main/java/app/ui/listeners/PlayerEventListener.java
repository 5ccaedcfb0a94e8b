package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import config.AppConfig;
import items.EpisodeItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.LauncherActivity;

/**
 * One listener serves three owners, and kind picks which: 0 casts owner to ExoPlayerActivity, 1 to
 * ExoPlayerLiveActivity, and any other value to LauncherActivity. Most callbacks do nothing for
 * every kind.
 */
public final class PlayerEventListener implements o0.T_2 {
    public final int kind;
    public final i.j owner;

    /**
     * kind must match the runtime type of owner. A mismatch makes the cast in a handling callback
     * throw ClassCastException.
     */
    public PlayerEventListener(i.j owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void B(o0.S_2 metadata) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void C(boolean enabled) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void D(List list) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void E(o0.e0_2 timeline, int reason) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void F(int value, boolean flag) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void G(o0.J_2 data) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void H(q0.c_2 cues) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void J(o0.O_2 parameters) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void K(o0.N error) {
        switch (this.kind) {
            // The isFinishing checks in each branch stop the UI of an activity that is closing
            // from being touched or restarted.
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // retry up to five times before giving up
                int i = exoPlayerActivity.lastPosition;
                // The counter is reset to 1 elsewhere, so the toasts read 2/5, 3/5, 4/5 and 5/5.
                // The next error finds 5, stops the player and resets the counter to 1.
                if (i < 5) {
                    exoPlayerActivity.lastPosition = i + 1;
                    Toast.makeText(exoPlayerActivity, "Playback error - " + exoPlayerActivity.lastPosition + "/5 ", 0).show();
                    // The retry is posted 600 ms later on the main looper, not run inside this
                    // callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new androidx.lantevik.material.p_2(this, 11), 600L);
                    return;
                }
                // This reset lets the next playback attempt start counting from 1 again.
                exoPlayerActivity.lastPosition = 1;
                exoPlayerActivity.player.stop();
                exoPlayerActivity.loadingView.setVisibility(8);
                Toast.makeText(exoPlayerActivity, "Failed : ".concat(error.a()), 0).show();
                return;
            }
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                if (liveActivity.isFinishing()) {
                    return;
                }
                // This follows the same counting as kind 0 and reads errorCount. Here the final
                // failure shows errorLayout instead of only hiding the loader.
                int i3 = liveActivity.errorCount;
                if (i3 < 5) {
                    liveActivity.errorCount = i3 + 1;
                    Toast.makeText(liveActivity, "Playback error - " + liveActivity.errorCount + "/5 ", 0).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new androidx.lantevik.material.p_2(this, 13), 600L);
                    return;
                }
                liveActivity.errorCount = 1;
                liveActivity.exoPlayer.stop();
                liveActivity.errorLayout.setVisibility(0);
                // Only bars that are currently VISIBLE (0) are changed, to INVISIBLE (4), so their
                // layout space is kept.
                if (liveActivity.topLayout.getVisibility() == 0) {
                    liveActivity.topLayout.setVisibility(4);
                }
                if (liveActivity.bottomLayout.getVisibility() == 0) {
                    liveActivity.bottomLayout.setVisibility(4);
                }
                // The play icon is restored before the button is hidden, so it does not show pause
                // after the stop.
                liveActivity.playButton.setImageResource(R.drawable.playback_play);
                liveActivity.playButton.setVisibility(8);
                liveActivity.loadingView.setVisibility(8);
                Toast.makeText(liveActivity, "Failed : ".concat(error.a()), 0).show();
                return;
            }
            default: {
                // On the launcher, an error does not block start-up, and the app moves on to the
                // next activity.
                LauncherActivity launcherActivity = (LauncherActivity) this.owner;
                if (launcherActivity.isFinishing()) {
                    return;
                }
                launcherActivity.openNextActivity();
            }
        }
    }

    @Override
    public final void M(int width, int height) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void N(o0.H_2 item) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void Q(boolean playing) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // Keep-screen-on follows the flag each time, so the screen may sleep again once
                // playing is false.
                exoPlayerActivity.playerView.setKeepScreenOn(playing);
                return;
            }
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                if (liveActivity.isFinishing()) {
                    return;
                }
                liveActivity.playerView.setKeepScreenOn(playing);
                return;
            }
            default:
        }
    }

    @Override
    public final void a(int value) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void b(boolean flag) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void d(int value) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void f(o0.Q_2 commands) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void g(int index, o0.E_2 item) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void h(boolean flag) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void i(o0.l0_2 parameters) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void j(o0.n0 tracks) {
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                // The loop stops at the first group that passes both tests. If none does, the loop
                // ends and the subtitle button is hidden.
                P3.J_2 iterator = tracks.a.listIterator(0);
                while (iterator.hasNext()) {
                    o0.g0_2 trackGroup = ((o0.m0_2) iterator.next()).b;
                    // track type 3 holds text tracks
                    if (trackGroup.c == 3) {
                        // Only the first entry of the group is checked. A null mimeType counts as
                        // no text track.
                        String mimeType = trackGroup.d[0].n;
                        if (mimeType != null && mimeType.startsWith("text")) {
                            // The icon is reset to subtitles_off on every track change that finds
                            // a text track.
                            liveActivity.subtitleButton.setImageResource(R.drawable.subtitles_off);
                            liveActivity.subtitleButton.setVisibility(0);
                            return;
                        }
                    }
                }
                liveActivity.subtitleButton.setVisibility(8);
                break;
            }
            default:
        }
    }

    @Override
    public final void k(int value, boolean flag) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void l(o0.r0_2 videoSize) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                // This only applies when the surface is a SurfaceView. Any other kind of view is
                // left alone.
                View videoSurfaceView = exoPlayerActivity.playerView.getVideoSurfaceView();
                if (videoSurfaceView instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
                    int width = videoSize.a;
                    int height = videoSize.b;
                    // A zero or negative size is skipped, so the holder is never fixed at, for
                    // example, 0x0.
                    if (width > 0 && height > 0) {
                        surfaceView.getHolder().setFixedSize(videoSize.a, height);
                    }
                }
                return;
            }
            default:
        }
    }

    @Override
    public final void m(float volume) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void n(int sessionId) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // The session id is passed through unchanged for both player kinds.
                exoPlayerActivity.setLoudness(sessionId);
                return;
            }
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                if (liveActivity.isFinishing()) {
                    return;
                }
                liveActivity.setLoudness(sessionId);
                return;
            }
            default:
        }
    }

    @Override
    public final void o(int state) {
        // state 2: buffering, 3: ready, 4: ended
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                if (state == 3) {
                    exoPlayerActivity.loadingView.setVisibility(8);
                    // Reaching state 3 clears the retry count, so a later error starts again at
                    // 2/5.
                    exoPlayerActivity.lastPosition = 1;
                    // The timer starts at most once, because countDownTimer must be null.
                    // Boolean.TRUE.equals treats a null timerEnabled as disabled.
                    if (!exoPlayerActivity.isFinishing() && !exoPlayerActivity.timerBlocked && !exoPlayerActivity.isTvBox && !exoPlayerActivity.timerDone
                            && exoPlayerActivity.countDownTimer == null && Boolean.TRUE.equals(AppConfig.timerEnabled)) {
                        exoPlayerActivity.countDownTimer = new PlayerCountdownTimer(exoPlayerActivity, exoPlayerActivity.timerDuration, 0).start();
                    }
                } else if (state == 2) {
                    exoPlayerActivity.loadingView.setVisibility(0);
                } else {
                    try {
                        if (state == 4) {
                            // When recentDb is null, nothing below runs, including episode
                            // autoplay.
                            if (exoPlayerActivity.recentDb != null) {
                                if (exoPlayerActivity.playerType.equals("movie")) {
                                    exoPlayerActivity.recentDb.removeSeek("movie_seek", exoPlayerActivity.movieId, exoPlayerActivity.videoTitle);
                                } else if (exoPlayerActivity.playerType.equals("episodes")) {
                                    // episodePosition must index episodeList. An out-of-range
                                    // index throws, and the catch below absorbs it, so autoplay is
                                    // then skipped.
                                    EpisodeItem episode = (EpisodeItem) AppConfig.episodeList.get(AppConfig.episodePosition);
                                    exoPlayerActivity.recentDb.removeSeek("epi_seek", episode.id, episode.title);
                                    // Autoplay runs only when the is_autoplay_epg preference is
                                    // set. If the key is missing, it defaults to false.
                                    if (((SharedPreferences) exoPlayerActivity.settings.sharedPreferences).getBoolean("is_autoplay_epg", false)) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new ExoPlayerRunnable(exoPlayerActivity, 1), 30L);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // a failed seek cleanup does not stop playback handling
                    }
                }
                return;
            }
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                if (liveActivity.isFinishing()) {
                    return;
                }
                if (state == 3) {
                    // State 3 means the stream is now playing, so the button offers pause.
                    liveActivity.playButton.setImageResource(R.drawable.playback_pause);
                    liveActivity.loadingView.setVisibility(8);
                    liveActivity.errorCount = 1;
                    if (!liveActivity.isFinishing() && !liveActivity.timerBlocked && !liveActivity.isTvBox && !liveActivity.timerDone) {
                        if (liveActivity.countDownTimer == null && Boolean.TRUE.equals(AppConfig.timerEnabled)) {
                            liveActivity.countDownTimer = new PlayerCountdownTimer(liveActivity, liveActivity.timerDuration, 1).start();
                        }
                    }
                } else if (state == 2) {
                    // The live player does not react to state 4. Only states 3 and 2 change its
                    // UI.
                    liveActivity.loadingView.setVisibility(0);
                }
                return;
            }
            default:
                // The launcher proceeds only on state 4. Other states leave it waiting.
                if (state == 4) {
                    LauncherActivity launcherActivity = (LauncherActivity) this.owner;
                    if (launcherActivity.isFinishing()) {
                        return;
                    }
                    launcherActivity.openNextActivity();
                }
        }
    }

    @Override
    public final void p(int reason, o0.U_2 oldPosition, o0.U_2 newPosition) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void q(boolean flag) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void s(o0.H_2 item) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void v(o0.c_2 attributes) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void w(o0.N error) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void y(int value) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void z() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
