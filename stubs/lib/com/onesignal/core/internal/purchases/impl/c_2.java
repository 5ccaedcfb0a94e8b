package com.onesignal.core.internal.purchases.impl;

/** Stand-in for OneSignal's purchase tracker (TaskRunnable 5); no job runs it. */
public class c_2 {
    public static void a(c_2 tracker) {
    }
}
