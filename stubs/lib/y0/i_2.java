package y0;

import java.util.HashMap;

/** Stand-in for media3 MediaMetricsListener as the merged lambdas update it. */
public class i_2 {
    public boolean v;
    public int l;
    public HashMap h = new HashMap();
    public HashMap i = new HashMap();
    public Sessions c;

    /** The playback session manager. */
    public static class Sessions {
        public String d(Object timeline, N0.E_2 mediaPeriodId) {
            return "";
        }
    }
}
