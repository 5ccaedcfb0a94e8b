package com.onesignal.common.threading;

/** Stand-in for a OneSignal threading object (TaskRunnable 4); OneSignal is not in the app's build. */
public class c_2 {
}
