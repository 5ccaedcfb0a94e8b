package com.google.android.material.timepicker;

/** Stand-in for a Material time-picker view whose posted update TaskRunnable 3 runs; no job runs it. */
public class f_2 {
    public void m() {
    }
}
