package fling;

import android.widget.OverScroller;

/** Stand-in for the NestedScrollView internals ResultHandler reads (its scroller, fling); library code no job runs. */
public class NestedScrollView {
    public OverScroller scroller;

    public float getVerticalScrollFactorCompat() {
        return 0f;
    }

    public void fling(int velocityY) {
    }
}
