package R0;

import java.util.ArrayList;

/** Stand-in for media3 SlidingPercentile (samples and indices) as the merged Runnable resets it. */
public class r {
    public final ArrayList a = new ArrayList();
    public int c;
    public int d;
    public int e;
}
