package com.onesignal.core.internal.application.impl;

/** Stand-in for OneSignal's application-service lambda (TaskRunnable 4); no job runs it. */
public final class a_2 {
    public static void b(com.onesignal.common.threading.c_2 waiter) {
    }
}
