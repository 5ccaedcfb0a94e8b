package fling;

import android.widget.OverScroller;

/** Stand-in for the NestedScrollView internals ResultHandler reads (v scroller, j scroll by); library code no job runs. */
public class NestedScrollView {
    public OverScroller v;

    public float getVerticalScrollFactorCompat() {
        return 0f;
    }

    public void j(int y) {
    }
}
