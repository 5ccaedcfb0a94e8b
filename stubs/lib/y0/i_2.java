package y0;

import androidx.media3.exoplayer.analytics.PlaybackSessionManager;

import java.util.HashMap;

/** Stand-in for media3 MediaMetricsListener as the merged lambdas update it. */
public class i_2 {
    public boolean v;
    public int l;
    public HashMap h = new HashMap();
    public HashMap i = new HashMap();
    public PlaybackSessionManager sessionManager;
}
