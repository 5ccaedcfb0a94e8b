package u0;

/** Stand-in for media3 DecoderOutputBuffer.Owner (d = releaseOutputBuffer). */
public interface h_2 {
    void d(i_2 outputBuffer);
}
