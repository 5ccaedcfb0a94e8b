package x0;

import android.content.Context;

/** Stand-in for the media3 ExoPlayerImpl members the merged Runnable (cases 18, 19) reads. */
public class x_2 {
    public K4.v_2 W;
    public Context w;

    public void D1(int reason, boolean playWhenReady) {
    }
}
