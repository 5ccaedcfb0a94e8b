package s1;

/** Stand-in for media3 CuesWithTiming (a cues, b start, c duration). */
public class a_2 {
    public P3.L_2 a;
    public long b;
    public long c;
}
