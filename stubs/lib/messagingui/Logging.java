package messagingui;

import android.util.Log;

/** Stand-in for Firebase In-App Messaging logging. */
public final class Logging {
    public static void logd(String message) {
        Log.d("FIAM.Display", message);
    }

    public static void logdPair(String label, int first, int second) {
        Log.d("FIAM.Display", label + ": (" + first + ", " + second + ")");
    }
}
