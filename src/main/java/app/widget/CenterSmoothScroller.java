/*
 * Smooth scroller that, once the target view is found, asks CenterSnapHelper for the distance that
 * centers it and scrolls there in a short, capped time.
 */
package app.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class CenterSmoothScroller extends BaseSmoothScroller {
    public final CenterSnapHelper snapHelper;

    public CenterSmoothScroller(CenterSnapHelper centerSnapHelper, Context context) {
        super(context);
        this.snapHelper = centerSnapHelper;
    }

    @Override
    public final int calculateTimeForScrolling(int i) {
        // Caps the base class's time at 100 however far the scroll is.
        return Math.min(100, super.calculateTimeForScrolling(i));
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 400 dpi this gives 0.25 per pixel.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public final void onTargetFound(View view, ScrollAction action) {
        CenterSnapHelper centerSnapHelper = this.snapHelper;
        int[] ints = centerSnapHelper.calculateDistanceToFinalSnap(new ScrollableLayoutManager(centerSnapHelper.recyclerView.getLayoutManager()), view);
        int i = ints[0];
        int i2 = ints[1];
        // Divides the capped time by 0.3356 and rounds up, so the longest action lasts ceil(100 /
        // 0.3356) = 298; a time of 0 leaves the action unchanged.
        int timeForScrolling = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(i), Math.abs(i2))) / 0.3356d);
        if (timeForScrolling > 0) {
            action.dx = i;
            action.dy = i2;
            action.duration = timeForScrolling;
            action.interpolator = scrollInterpolator;
            action.changed = true;
        }
    }
}
