package messagingui;

import android.view.View;
import android.view.WindowManager;

import messagebinding.BindingWrapper;

/** Stand-in for the Firebase In-App Messaging window swipe-dismiss listener. */
public class WindowSwipeDismissListener extends SwipeDismissListener {
    public WindowSwipeDismissListener(View view, Object callbacks, WindowManager.LayoutParams params, WindowManager windowManager, BindingWrapper bindingWrapper) {
        super(view, callbacks);
    }
}
