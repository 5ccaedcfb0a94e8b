package R0;

import android.content.Context;

/** Stand-in for the media3 DefaultBandwidthMeter fields the merged Runnable (case 14) reads. */
public class f_2 {
    public Context a;
    public Object d;
    public boolean e;
    public r f;
    public int g;
    public long h;
    public long i;
    public long j;
    public long k;
    public long l;
    public int n;
    public String o;

    public long a(int networkType) {
        return 0L;
    }

    public void b(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
    }
}
