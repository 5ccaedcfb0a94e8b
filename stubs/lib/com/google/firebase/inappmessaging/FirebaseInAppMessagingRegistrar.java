/*
 * Stand-in for com.google.firebase:firebase-inappmessaging (served only by Google's own
 * repository, not by the registry). Only the member CallbackDispatcher calls: the component
 * factory a(registrar, container). In-app messaging is not part of this build, so the factory
 * provides no FirebaseInAppMessaging instance (null).
 */
package com.google.firebase.inappmessaging;

public final class FirebaseInAppMessagingRegistrar {

    /** Component factory of FirebaseInAppMessaging; none in this build. */
    public static Object a(FirebaseInAppMessagingRegistrar registrar, Object container) {
        return null;
    }
}
