package r0;

import android.os.Handler;

/** Stand-in for media3 SystemHandlerWrapper (a = handler, c = post). */
public class v_2 {
    public Handler a;

    public boolean c(Runnable runnable) {
        return a != null && a.post(runnable);
    }
}
