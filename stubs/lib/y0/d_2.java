package y0;

/** Stand-in for media3 DefaultAnalyticsCollector as the merged Runnable (case 21) uses it. */
public class d_2 {
    public J1.c0_2 x;

    public a_2 R() {
        return new a_2();
    }

    public void W(a_2 eventTime, int eventFlag, Object event) {
    }
}
