package y0;

/** Stand-in for media3 AnalyticsListener.EventTime (b timeline, d media period id). */
public class a_2 {
    public Object b;
    public N0.E_2 d;
}
