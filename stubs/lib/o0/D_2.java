package o0;

import android.net.Uri;

/** Stand-in for media3 MediaItem.SubtitleConfiguration as the merged Function lambdas read and build it. */
public class D_2 {
    public static final String h = "0";
    public static final String i = "1";
    public static final String j = "2";
    public static final String k = "3";
    public static final String l = "4";
    public static final String m = "5";
    public static final String n = "6";
    public Uri a;
    public String b;
    public String c;
    public int d;
    public int e;
    public String f;
    public String g;

    public D_2(d4.b_2 builder) {
        this.a = builder.d;
        this.b = builder.a;
        this.c = builder.e;
        this.d = builder.b;
        this.e = builder.c;
        this.f = builder.f;
        this.g = builder.g;
    }
}
