/*
 * The views are fields that stay null until set, unlike library bindings, which inflate their own
 * views.
 */
package messagebinding;

import android.view.View;

import messagingui.LayoutConfig;

/** Stand-in for the Firebase In-App Messaging binding wrapper. */
public class BindingWrapper {
    public View rootView;
    public View dismissView;
    public LayoutConfig config = new LayoutConfig();

    public View getRootView() {
        return rootView;
    }

    public View getDismissView() {
        return dismissView;
    }

    public LayoutConfig getConfig() {
        return config;
    }
}
