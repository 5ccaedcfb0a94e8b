package r0;

import android.util.Log;

/** Stand-in for media3 Log (h = e). */
public final class a_2 {
    public static void h(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
