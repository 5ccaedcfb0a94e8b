package z0;

/** Stand-in for media3 DecoderAudioRenderer. */
public class r {
    public boolean hasPendingReportedSkippedSilence;
}
