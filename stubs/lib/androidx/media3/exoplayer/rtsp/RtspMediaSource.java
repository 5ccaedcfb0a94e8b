/*
 * Stand-in for androidx.media3:media3-exoplayer-rtsp (not served by the registry). Only what
 * ExoPlayerActivity calls: new RtspMediaSource.Factory().createMediaSource(MediaItem). RTSP is
 * not available in this build: the source never produces a timeline and reports an IOException
 * when the player checks it, so playback of an rtsp:// URL ends in a player error.
 */
package androidx.media3.exoplayer.rtsp;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {

    /** Builds RtspMediaSource instances. */
    public static final class Factory {

        public Factory() {
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        // No RTSP session can be opened here; maybeThrowSourceInfoRefreshError reports it.
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP playback is not available in this build: " + mediaItem.localConfiguration);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("RTSP playback is not available in this build");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // No period is ever created.
    }

    @Override
    protected void releaseSourceInternal() {
        // Nothing was opened.
    }
}
