package messaging;

import android.app.Application;

import messagingui.MessageWindowManager;

/** Stand-in for Firebase In-App Messaging display. */
public class MessageDisplay {
    public MessageWindowManager windowManager;
    public Application application;
}
