package s1;

/** Stand-in for media3 SubtitleExtractor.Sample. */
public class g_2 {
    public final long a;
    public final byte[] b;

    public g_2(long timeUs, byte[] data) {
        this.a = timeUs;
        this.b = data;
    }
}
