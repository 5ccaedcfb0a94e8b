/*
 * Handles ExoPlayer events for three screens chosen by kind: 0 for ExoPlayerActivity, 1 for
 * ExoPlayerLiveActivity and any other value for LauncherActivity. Each handler that acts casts
 * owner to that type. Only errors, playback state, playing state, tracks, video size and audio
 * session id do anything; the other callbacks leave every kind untouched. Errors drive a retry
 * counter on the activity, which the ready state resets to 1, and each retry is posted to the main
 * looper as a TaskRunnable. Ready starts the optional countdown timer once, and ended clears saved
 * seek positions on the VOD player or moves the launcher on.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.nemosofts.material.TaskRunnable;

import com.google.common.collect.UnmodifiableListIterator;

import config.AppConfig;
import items.EpisodeItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.LauncherActivity;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Must match owner's class. The handlers that act cast owner by this value, and a mismatch
     * throws ClassCastException.
     */
    public final int kind;
    public final AppCompatActivity owner;
    /** The same object as owner, under the name TaskRunnable 11 and 13 read. */
    public final AppCompatActivity activity;

    public PlayerEventListener(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = owner;
    }

    /**
     * No kind acts on metadata. Like most callbacks here, every branch only breaks.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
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
    public final void onShuffleModeEnabledChanged(boolean enabled) {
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
    public final void onCues(List<Cue> list) {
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
    public final void onTimelineChanged(Timeline timeline, int reason) {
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
    public final void onDeviceVolumeChanged(int value, boolean flag) {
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
    public final void onPlaybackParametersChanged(PlaybackParameters data) {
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
    public final void onCues(CueGroup cues) {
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
    public final void onDeviceInfoChanged(DeviceInfo parameters) {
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
    public final void onPlayerError(PlaybackException error) {
        switch (this.kind) {
            case 0: {
                // For this player lastPosition serves as the retry counter. A finishing activity
                // gets no retry.
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // retry up to five times before giving up
                int i = exoPlayerActivity.lastPosition;
                // Starting from the 1 set on ready, errors raise the counter to 2, 3, 4 and 5,
                // with a toast and a retry each. The next error finds 5 and gives up.
                if (i < 5) {
                    exoPlayerActivity.lastPosition = i + 1;
                    Toast.makeText(exoPlayerActivity, "Playback error - " + exoPlayerActivity.lastPosition + "/5 ", 0).show();
                    // Posting to the main looper with a 600 ms delay spaces the retries out
                    // instead of running them inside this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 11), 600L);
                    return;
                }
                // Giving up resets the counter to 1 so the next run of failures counts again from
                // the start. It also stops the player, hides the progress bar and shows the error
                // code name.
                exoPlayerActivity.lastPosition = 1;
                exoPlayerActivity.player.stop();
                exoPlayerActivity.progressBar.setVisibility(8);
                Toast.makeText(exoPlayerActivity, "Failed : ".concat(error.getErrorCodeName()), 0).show();
                return;
            }
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                if (liveActivity.isFinishing()) {
                    return;
                }
                // errorCount plays the same role here, with the same 1 to 5 range, and retries
                // through a TaskRunnable with code 13.
                int i3 = liveActivity.errorCount;
                if (i3 < 5) {
                    liveActivity.errorCount = i3 + 1;
                    Toast.makeText(liveActivity, "Playback error - " + liveActivity.errorCount + "/5 ", 0).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 13), 600L);
                    return;
                }
                liveActivity.errorCount = 1;
                liveActivity.exoPlayer.stop();
                // The error layout is shown. The top and bottom bars become INVISIBLE only if they
                // were VISIBLE. LivePlayerClickListener action 14 reverses these changes.
                liveActivity.errorLayout.setVisibility(0);
                if (liveActivity.topLayout.getVisibility() == 0) {
                    liveActivity.topLayout.setVisibility(4);
                }
                if (liveActivity.bottomLayout.getVisibility() == 0) {
                    liveActivity.bottomLayout.setVisibility(4);
                }
                // The play button gets its play icon and is removed from the layout (GONE),
                // together with the loading view, so only the error screen remains.
                liveActivity.playButton.setImageResource(R.drawable.playback_play);
                liveActivity.playButton.setVisibility(8);
                liveActivity.loadingView.setVisibility(8);
                Toast.makeText(liveActivity, "Failed : ".concat(error.getErrorCodeName()), 0).show();
                return;
            }
            default: {
                // On the launcher, any playback error moves on to the next activity, just as
                // reaching the end does.
                LauncherActivity launcherActivity = (LauncherActivity) this.owner;
                if (launcherActivity.isFinishing()) {
                    return;
                }
                launcherActivity.openNextActivity();
            }
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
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
    public final void onMediaMetadataChanged(MediaMetadata item) {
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
    public final void onIsPlayingChanged(boolean playing) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // The screen stays awake only while the player is actually playing. Paused,
                // buffering or stopped lets it sleep.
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
    public final void onPlaybackSuppressionReasonChanged(int value) {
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
    public final void onSkipSilenceEnabledChanged(boolean flag) {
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
    public final void onPositionDiscontinuity(int value) {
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
    public final void onAvailableCommandsChanged(Player.Commands commands) {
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
    public final void onMediaItemTransition(MediaItem item, int index) {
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
    public final void onLoadingChanged(boolean flag) {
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
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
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
    public final void onTracksChanged(Tracks tracks) {
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) this.owner;
                // Scans every track group. The first text group whose first format has a MIME type
                // starting with text shows the subtitle button with the off icon and returns.
                UnmodifiableListIterator<Tracks.Group> iterator = tracks.getGroups().listIterator(0);
                while (iterator.hasNext()) {
                    TrackGroup trackGroup = iterator.next().getMediaTrackGroup();
                    // track type 3 holds text tracks
                    if (trackGroup.type == C.TRACK_TYPE_TEXT) {
                        String mimeType = trackGroup.getFormat(0).sampleMimeType;
                        // A null MIME type, or one that does not start with text, does not count.
                        if (mimeType != null && mimeType.startsWith("text")) {
                            liveActivity.subtitleButton.setImageResource(R.drawable.subtitles_off);
                            liveActivity.subtitleButton.setVisibility(0);
                            return;
                        }
                    }
                }
                // Reached only when no group qualified, including an empty track list, so the
                // button is hidden.
                liveActivity.subtitleButton.setVisibility(8);
                break;
            }
            default:
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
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
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                // Only a SurfaceView gets the fixed size. A TextureView or a null surface view
                // fails the instanceof test and is skipped.
                View videoSurfaceView = exoPlayerActivity.playerView.getVideoSurfaceView();
                if (videoSurfaceView instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
                    int width = videoSize.width;
                    int height = videoSize.height;
                    // Zero sizes, as reported while the video size is still unknown, are skipped.
                    // A 1920 by 1080 stream sets a 1920 by 1080 buffer.
                    if (width > 0 && height > 0) {
                        surfaceView.getHolder().setFixedSize(videoSize.width, height);
                    }
                }
                return;
            }
            default:
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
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
    public final void onAudioSessionIdChanged(int sessionId) {
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // Each new audio session id is passed to the activity's setLoudness. A finishing
                // activity is skipped.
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
    public final void onPlaybackStateChanged(int state) {
        // state 2: buffering, 3: ready, 4: ended
        switch (this.kind) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.owner;
                if (exoPlayerActivity.isFinishing()) {
                    return;
                }
                // Ready hides the spinner and resets the retry counter, so a stream that recovers
                // counts its retries from 1 again.
                if (state == 3) {
                    exoPlayerActivity.progressBar.setVisibility(8);
                    exoPlayerActivity.lastPosition = 1;
                    // The timer starts at most once, because sleepTimer must be null.
                    // Boolean.TRUE.equals treats a null timerEnabled as disabled.
                    if (!exoPlayerActivity.isFinishing() && !exoPlayerActivity.isTvBox
                            && exoPlayerActivity.sleepTimer == null && Boolean.TRUE.equals(AppConfig.timerEnabled)) {
                        // Starts only off TV boxes, only when no sleepTimer exists yet and only
                        // when timerEnabled is true. It runs for durationMillis, with 0 as the
                        // third argument where the live branch passes 1.
                        exoPlayerActivity.sleepTimer = new PlayerCountdownTimer(exoPlayerActivity, exoPlayerActivity.durationMillis, 0).start();
                    }
                } else if (state == 2) {
                    exoPlayerActivity.progressBar.setVisibility(0);
                } else {
                    // Every state other than ready or buffering lands here, but only ended does
                    // anything; idle passes through.
                    try {
                        if (state == 4) {
                            // With no recentDb, nothing is cleared.
                            if (exoPlayerActivity.recentDb != null) {
                                // Movies clear their saved seek by movie id and title. A
                                // playerType other than movie or episodes clears nothing.
                                if (exoPlayerActivity.playerType.equals("movie")) {
                                    exoPlayerActivity.recentDb.removeSeek("movie_seek", exoPlayerActivity.movieId, exoPlayerActivity.videoTitle);
                                } else if (exoPlayerActivity.playerType.equals("episodes")) {
                                    // Episodes take the current one from AppConfig.episodes at
                                    // episodeIndex and clear its saved seek.
                                    EpisodeItem episode = (EpisodeItem) AppConfig.episodes.get(AppConfig.episodeIndex);
                                    exoPlayerActivity.recentDb.removeSeek("epi_seek", episode.id, episode.title);
                                    // When the is_autoplay_epg preference is on, ExoPlayerRunnable
                                    // with code 1 is posted 30 ms later. The default of false
                                    // means nothing is posted.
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
                    // Ready sets the pause icon, hides the loading view and resets errorCount to 1
                    // so later failures count again from the start.
                    liveActivity.playButton.setImageResource(R.drawable.playback_pause);
                    liveActivity.loadingView.setVisibility(8);
                    liveActivity.errorCount = 1;
                    // The live timer starts only when the activity is not finishing, not
                    // timerBlocked, not a TV box and not timerDone, and also when no
                    // countDownTimer exists yet and timerEnabled is true.
                    if (!liveActivity.isFinishing() && !liveActivity.timerBlocked && !liveActivity.isTvBox && !liveActivity.timerDone) {
                        if (liveActivity.countDownTimer == null && Boolean.TRUE.equals(AppConfig.timerEnabled)) {
                            liveActivity.countDownTimer = new PlayerCountdownTimer(liveActivity, liveActivity.timerDuration, 1).start();
                        }
                    }
                } else if (state == 2) {
                    // Buffering shows the loading view. Ended and idle change nothing on the live
                    // player.
                    liveActivity.loadingView.setVisibility(0);
                }
                return;
            }
            default:
                // The launcher reacts only to ended and moves to the next activity, as it does on
                // an error.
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
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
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
    public final void onIsLoadingChanged(boolean flag) {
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
    public final void onPlaylistMetadataChanged(MediaMetadata item) {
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
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    /**
     * Error changes, including a clear back to null, are ignored; retries come only from
     * onPlayerError.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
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
    public final void onRepeatModeChanged(int value) {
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
    public final void onRenderedFirstFrame() {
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
