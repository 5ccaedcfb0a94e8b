package app.speedtest;

import okhttp3.CacheControl;
import okhttp3.Request;

import network.ApiClient;

/**
 * The speed-test download of NetworkSpeedActivity: fetches {@link #url} {@link #count} time(s),
 * uncached, and hands each answer to {@link #callback} (SpeedTestHolder kind 29), which measures
 * the speed while it reads the body.
 */
public final class SpeedTest {

    /** The screen that shows the result. */
    public Object activity;
    public SpeedTestHolder callback;
    public String url;
    public int count = 1;

    public void start() {
        for (int i = 0; i < Math.max(1, count); i++) {
            Request request = new Request.Builder()
                    .url(url)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .header("Accept-Encoding", "identity")
                    .build();
            ApiClient.client().newCall(request).enqueue(callback);
        }
    }
}
