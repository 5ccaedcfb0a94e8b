/*
 * Stand-in for androidx.media3:media3-decoder-av1 (libgav1; not served by the registry). Only
 * the member CallbackDispatcher calls: releaseOutputBuffer, which clears an output buffer for
 * reuse. No AV1 decoding happens in this build.
 */
package androidx.media3.decoder.av1;

import androidx.media3.decoder.VideoDecoderOutputBuffer;

public final class Gav1Decoder {

    public void releaseOutputBuffer(VideoDecoderOutputBuffer outputBuffer) {
        outputBuffer.clear();
    }
}
