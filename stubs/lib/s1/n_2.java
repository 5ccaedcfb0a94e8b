package s1;

/** Stand-in for media3 SubtitleTranscodingTrackOutput as the merged subtitle lambda uses it. */
public class n_2 {
    public Format h;
    public r0.r c;
    public Output a;

    /** The current format (s = subsampleOffsetUs). */
    public static class Format {
        public long s;
    }

    /** The delegate track output (e = sampleData, b = sampleMetadata). */
    public static class Output {
        public void e(int length, r0.r data) {
        }

        public void b(long timeUs, int flags, int size, int offset, Object cryptoData) {
        }
    }
}
