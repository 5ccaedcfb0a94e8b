package y0;

import androidx.media3.exoplayer.source.MediaSource;

/** Stand-in for media3 AnalyticsListener.EventTime (b timeline, d media period id). */
public class a_2 {
    public Object b;
    public MediaSource.MediaPeriodId d;
}
