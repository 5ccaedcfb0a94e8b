package messaging;

import android.app.Activity;

import messagebinding.BindingWrapper;

/** Stand-in for the Firebase In-App Messaging display task; library code no job runs. */
public class MessageTask {
    public MessageDisplay display;
    public BindingWrapper bindingWrapper;
    public Activity activity;
}
