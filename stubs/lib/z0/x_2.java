package z0;

import app.ui.listeners.SeriesResultCallback;

/** Stand-in for media3 DefaultAudioSink (h0 skipped-silence duration, r_2 listener) as the merged Runnable reads it. */
public class x_2 {
    public long h0;
    public SeriesResultCallback r_2;
}
