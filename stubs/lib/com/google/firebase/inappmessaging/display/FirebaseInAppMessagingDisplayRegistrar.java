/*
 * Stand-in for com.google.firebase:firebase-inappmessaging-display (served only by Google's own
 * repository, not by the registry). Only the member CallbackDispatcher calls: the component
 * factory a(registrar, container). In-app messages are not displayed in this build, so the
 * factory provides no display (null).
 */
package com.google.firebase.inappmessaging.display;

public final class FirebaseInAppMessagingDisplayRegistrar {

    /** Component factory of FirebaseInAppMessagingDisplay; none in this build. */
    public static Object a(FirebaseInAppMessagingDisplayRegistrar registrar, Object container) {
        return null;
    }
}
