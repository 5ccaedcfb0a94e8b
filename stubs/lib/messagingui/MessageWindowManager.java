package messagingui;

import android.app.Activity;
import android.graphics.Rect;

import messagebinding.BindingWrapper;

/** Stand-in for the Firebase In-App Messaging window manager. */
public class MessageWindowManager {
    public BindingWrapper bindingWrapper;

    public static Rect getInsets(Activity activity) {
        return new Rect();
    }
}
