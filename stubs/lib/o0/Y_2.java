package o0;

/** Stand-in for media3 StreamKey (period, group, stream index and bundle keys) as the merged Function lambda reads it. */
public class Y_2 {
    public static final String v = "0";
    public static final String w = "1";
    public static final String x = "2";
    public int s;
    public int t;
    public int u;
}
