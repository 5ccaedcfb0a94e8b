package messagingui;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for the Firebase In-App Messaging swipe-dismiss touch listener. */
public class SwipeDismissListener implements View.OnTouchListener {
    public final View view;
    public final Object callbacks;

    public SwipeDismissListener(View view, Object callbacks) {
        this.view = view;
        this.callbacks = callbacks;
    }

    /**
     * Never consumes a touch, so no swipe dismisses the view, unlike the library listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
