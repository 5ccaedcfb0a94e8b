package d4;

import android.net.Uri;

/** Stand-in for media3 MediaItem.SubtitleConfiguration.Builder as the merged Function lambda fills it. */
public class b_2 {
    public Uri d;
    public String a;
    public String e;
    public int b;
    public int c;
    public String f;
    public String g;
}
