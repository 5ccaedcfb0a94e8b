/*
 * Stand-in for androidx.media3:media3-decoder-iamf (not served by the registry). Only the member
 * CallbackDispatcher calls: releaseOutputBuffer, which clears an output buffer for reuse. No
 * IAMF decoding happens in this build.
 */
package androidx.media3.decoder.iamf;

import androidx.media3.decoder.SimpleDecoderOutputBuffer;

public final class IamfDecoder {

    public void releaseOutputBuffer(SimpleDecoderOutputBuffer outputBuffer) {
        outputBuffer.clear();
    }
}
