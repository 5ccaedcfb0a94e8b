package r0;

import java.lang.ref.WeakReference;

/** Stand-in for the media3 NetworkTypeObserver listener holder the merged Runnable reads (library code no job runs). */
public class p_2 {
    public WeakReference a;
    public Observer c;

    /** The network type observer. */
    public static class Observer {
        public int b() {
            return 0;
        }
    }
}
