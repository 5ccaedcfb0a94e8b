/*
 * Snaps a RecyclerView so that the child nearest the middle of its padded area ends up centered.
 * snapToTargetView finds that child along the scrolling axis, gets its x and y offsets from the
 * center through calculateDistanceToFinalSnap, and passes them to smoothScrollBy.
 * CenterSmoothScroller reuses the same distance calculation. The AxisOrientationHelper for each
 * axis is cached and rebuilt whenever a different layout manager wrapper is passed in.
 */
package app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterSnapHelper {
    /**
     * snapToTargetView returns at once while this is null.
     */
    public RecyclerView recyclerView;
    public final ScrollListener scrollListener = new ScrollListener(this);
    public AxisOrientationHelper verticalHelper;
    public AxisOrientationHelper horizontalHelper;

    // Offset of the view's center from the center of the padded layout area.
    public static int distanceToCenter(View view, ViewBoundsHelper orientationHelper) {
        // getDecoratedStart gives the start edge and getDecoratedMeasurement the size. For example,
        // start padding 24 with usable space 1032 puts the center at 540, and a view at 300 with
        // size 200 has its center at 400, giving -140.
        return (orientationHelper.getDecoratedStart(view) + (orientationHelper.getDecoratedMeasurement(view) / 2)) - (orientationHelper.getStartAfterPadding() + (orientationHelper.getTotalSpace() / 2));
    }

    /**
     * Returns the visible child whose center is closest to the center of the padded area, or null
     * when no children are visible. Ties keep the earlier child, because only a strictly smaller
     * distance replaces the pick. For example, with the area center at 540, child centers 400 and
     * 600 give distances 140 and 60, so the second child wins.
     */
    public static View findCenterView(ScrollableLayoutManager scrollableLayoutManager, ViewBoundsHelper orientationHelper) {
        int abs;
        int v = scrollableLayoutManager.getVisibleChildCount();
        View view = null;
        if (v == 0) {
            return null;
        }
        int startPadding = (orientationHelper.getTotalSpace() / 2) + orientationHelper.getStartAfterPadding();
        int i = Integer.MAX_VALUE;
        for (int i2 = 0; i2 < v; i2++) {
            View child = scrollableLayoutManager.getChild(i2);
            int startPaddedSize = orientationHelper.getDecoratedStart(child) + (orientationHelper.getDecoratedMeasurement(child) / 2);
            // Both branches yield the absolute distance between the two centers.
            if (startPaddedSize < startPadding) {
                abs = startPadding - startPaddedSize;
            } else {
                abs = Math.abs(startPaddedSize - startPadding);
            }
            if (abs < i) {
                view = child;
                i = abs;
            }
        }
        return view;
    }

    /**
     * Result is {dx, dy}; an axis the layout manager cannot scroll contributes 0, so the view
     * moves only along scrollable axes.
     */
    public final int[] calculateDistanceToFinalSnap(ScrollableLayoutManager scrollableLayoutManager, View view) {
        int[] iArr = new int[2];
        if (scrollableLayoutManager.canScrollHorizontally()) {
            iArr[0] = distanceToCenter(view, getHorizontalHelper(scrollableLayoutManager));
        } else {
            iArr[0] = 0;
        }
        if (scrollableLayoutManager.canScrollVertically()) {
            iArr[1] = distanceToCenter(view, getVerticalHelper(scrollableLayoutManager));
        } else {
            iArr[1] = 0;
        }
        return iArr;
    }

    /**
     * The cached helper is reused only when it was built for this same wrapper instance, compared
     * by reference.
     */
    public final ViewBoundsHelper getHorizontalHelper(ScrollableLayoutManager scrollableLayoutManager) {
        AxisOrientationHelper axisOrientationHelper = this.horizontalHelper;
        if (axisOrientationHelper == null || (ScrollableLayoutManager) axisOrientationHelper.layoutManager != scrollableLayoutManager) {
            this.horizontalHelper = new AxisOrientationHelper(scrollableLayoutManager, 0);
        }
        return this.horizontalHelper;
    }

    /**
     * Same reference-checked cache as the horizontal helper, but for the vertical axis.
     */
    public final ViewBoundsHelper getVerticalHelper(ScrollableLayoutManager scrollableLayoutManager) {
        AxisOrientationHelper axisOrientationHelper = this.verticalHelper;
        if (axisOrientationHelper == null || (ScrollableLayoutManager) axisOrientationHelper.layoutManager != scrollableLayoutManager) {
            this.verticalHelper = new AxisOrientationHelper(scrollableLayoutManager, 1);
        }
        return this.verticalHelper;
    }

    public final void snapToTargetView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        ScrollableLayoutManager layoutManager = recyclerView.getLayoutManager() == null ? null : new ScrollableLayoutManager(recyclerView.getLayoutManager());
        if (layoutManager != null) {
            View view;
            // Vertical is checked first, so a manager that scrolls both ways picks its center view
            // by vertical position only, though both offsets are still applied.
            if (layoutManager.canScrollVertically()) {
                view = findCenterView(layoutManager, getVerticalHelper(layoutManager));
            } else if (layoutManager.canScrollHorizontally()) {
                view = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                view = null;
            }
            if (view != null) {
                int[] ints = calculateDistanceToFinalSnap(layoutManager, view);
                // An already centered view gives {0, 0}, and no scroll is started.
                if (ints[0] != 0 || ints[1] != 0) {
                    this.recyclerView.smoothScrollBy(ints[0], ints[1]);
                }
            }
        }
    }
}
