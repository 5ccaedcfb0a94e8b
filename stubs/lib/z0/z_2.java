package z0;

/** Stand-in for media3 MediaCodecAudioRenderer (Q0 = hasPendingReportedSkippedSilence). */
public class z_2 {
    public boolean Q0;
}
