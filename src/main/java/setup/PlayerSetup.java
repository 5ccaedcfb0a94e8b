package setup;

import android.app.Activity;

import androidx.media3.common.C;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.PlayerView;

import androidx.nemosofts.utils.DeviceUtils;

/**
 * The parts the players are built from, the same for the movie and the live player.
 */
public final class PlayerSetup {

    private PlayerSetup() {
    }

    /**
     * The activity shows its own loading view, so the view's buffering spinner stays off. On a TV
     * box the view takes the focus so that the remote's keys reach the controls.
     */
    public static void configurePlayerView(Activity activity, PlayerView playerView) {
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER);
        playerView.setKeepContentOnPlayerReset(true);
        if (DeviceUtils.isTvBox(activity)) {
            playerView.requestFocus();
        }
    }

    /**
     * Extractors for progressive streams. Live TS streams often carry DTS audio in HDMV streams,
     * and VOD files without an index still get seeking from their constant bitrate.
     */
    public static DefaultExtractorsFactory createExtractorsFactory() {
        return new DefaultExtractorsFactory()
                .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)
                .setConstantBitrateSeekingEnabled(true);
    }

    /**
     * Hardware decoding (the hardware_decoding setting) puts the device's MediaCodec decoders
     * first; software decoding prefers the extension decoders. A failing decoder falls back to
     * the next one either way.
     */
    public static DefaultRenderersFactory createRenderersFactory(Activity activity, boolean hardwareDecoding) {
        return new DefaultRenderersFactory(activity)
                .setExtensionRendererMode(hardwareDecoding
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                .setEnableDecoderFallback(true);
    }

    /**
     * Subtitles start switched off; the subtitle buttons of the players switch the text track
     * type on and off.
     */
    public static DefaultTrackSelector createTrackSelector(Activity activity) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
        trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
        return trackSelector;
    }
}
