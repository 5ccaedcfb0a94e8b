/*
 * Maps one layout axis onto a shared start, end and size vocabulary, so snapping code can measure
 * children and the padded layout area without branching on orientation itself. Each method
 * switches on the axis fixed at construction. It reads either the child view's edges, margins and
 * decoration insets, or the wrapped ScrollableLayoutManager's width, height, padding and modes.
 * Decorated values include margins and decoration insets, so a child's full footprint runs from
 * getDecoratedStart to getDecoratedEnd. The two transformed-bounds methods share the inherited
 * tmpRect and overwrite it on every call.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Axis 0 uses the horizontal edges (left, right, width); any other value uses the vertical ones.
 * The methods are those of RecyclerView's OrientationHelper.
 */
public final class AxisOrientationHelper extends ViewBoundsHelper {
    /**
     * Fixed at construction; 0 takes the horizontal branch, and every other value, such as the 1
     * used for vertical helpers, falls to the vertical default branch.
     */
    public final int axis;

    /**
     * The helper stays bound to this manager for its lifetime; CenterSnapHelper builds a new
     * helper instead of rebinding one when the manager changes.
     */
    public AxisOrientationHelper(ScrollableLayoutManager layoutManager, int i) {
        super(layoutManager);
        this.axis = i;
    }

    /**
     * Outer end edge of the child: its right or bottom edge plus the decoration inset and the end
     * margin, so right 500, inset 8 and margin 12 give 520.
     */
    @Override
    public final int getDecoratedEnd(View view) {
        switch (this.axis) {
            case 0:
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams.rightMargin + view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right;
            default:
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams2.bottomMargin + view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom;
        }
    }

    /**
     * Size along the axis: the decorated measured width or height from ScrollableLayoutManager
     * plus both margins on this axis, so 200 with margins 10 and 10 gives 220.
     */
    @Override
    public final int getDecoratedMeasurement(View view) {
        switch (this.axis) {
            case 0:
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams.rightMargin + ScrollableLayoutManager.getDecoratedMeasuredWidth(view) + marginLayoutParams.leftMargin;
            default:
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams2.bottomMargin + ScrollableLayoutManager.getDecoratedMeasuredHeight(view) + marginLayoutParams2.topMargin;
        }
    }

    /**
     * Same sum taken across the axis: height plus top and bottom margins for the horizontal
     * helper, and width plus left and right margins for the vertical one.
     */
    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        switch (this.axis) {
            case 0:
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams.bottomMargin + ScrollableLayoutManager.getDecoratedMeasuredHeight(view) + marginLayoutParams.topMargin;
            default:
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return marginLayoutParams2.rightMargin + ScrollableLayoutManager.getDecoratedMeasuredWidth(view) + marginLayoutParams2.leftMargin;
        }
    }

    /**
     * Outer start edge: the left or top edge minus the decoration inset and the start margin, so
     * left 300, inset 8 and margin 12 give 280.
     */
    @Override
    public final int getDecoratedStart(View view) {
        switch (this.axis) {
            case 0:
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return (view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left) - marginLayoutParams.leftMargin;
            default:
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)(ItemLayoutParams)view.getLayoutParams();
                ((ScrollableLayoutManager) this.layoutManager).getClass();
                return (view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top) - marginLayoutParams2.topMargin;
        }
    }

    /**
     * Full width or height of the layout manager with padding included, unlike getEndAfterPadding.
     */
    @Override
    public final int getEnd() {
        switch (this.axis) {
            case 0:
                return ((ScrollableLayoutManager) this.layoutManager).width;
            default:
                return ((ScrollableLayoutManager) this.layoutManager).height;
        }
    }

    /**
     * Last usable coordinate before the end padding, so width 1080 with right padding 24 gives
     * 1056.
     */
    @Override
    public final int getEndAfterPadding() {
        switch (this.axis) {
            case 0:
                ScrollableLayoutManager scrollableLayoutManager = (ScrollableLayoutManager) this.layoutManager;
                return scrollableLayoutManager.width - scrollableLayoutManager.getPaddingRight();
            default:
                ScrollableLayoutManager scrollableLayoutManager2 = (ScrollableLayoutManager) this.layoutManager;
                return scrollableLayoutManager2.height - scrollableLayoutManager2.getPaddingBottom();
        }
    }

    /**
     * Padding on the end side only: right for axis 0, bottom otherwise.
     */
    @Override
    public final int getEndPadding() {
        switch (this.axis) {
            case 0:
                return ((ScrollableLayoutManager) this.layoutManager).getPaddingRight();
            default:
                return ((ScrollableLayoutManager) this.layoutManager).getPaddingBottom();
        }
    }

    /**
     * Returns the layout manager's widthMode or heightMode for this axis; getModeInOther returns
     * the opposite one.
     */
    @Override
    public final int getMode() {
        switch (this.axis) {
            case 0:
                return ((ScrollableLayoutManager) this.layoutManager).widthMode;
            default:
                return ((ScrollableLayoutManager) this.layoutManager).heightMode;
        }
    }

    @Override
    public final int getModeInOther() {
        switch (this.axis) {
            case 0:
                return ((ScrollableLayoutManager) this.layoutManager).heightMode;
            default:
                return ((ScrollableLayoutManager) this.layoutManager).widthMode;
        }
    }

    /**
     * The start padding doubles as the first usable coordinate, because coordinates are taken from
     * the layout manager's own origin.
     */
    @Override
    public final int getStartAfterPadding() {
        switch (this.axis) {
            case 0:
                return ((ScrollableLayoutManager) this.layoutManager).getPaddingLeft();
            default:
                return ((ScrollableLayoutManager) this.layoutManager).getPaddingTop();
        }
    }

    /**
     * Usable length between the two paddings, so width 1080 with left 24 and right 24 gives 1032;
     * this equals getEndAfterPadding minus getStartAfterPadding.
     */
    @Override
    public final int getTotalSpace() {
        switch (this.axis) {
            case 0:
                ScrollableLayoutManager scrollableLayoutManager = (ScrollableLayoutManager) this.layoutManager;
                return (scrollableLayoutManager.width - scrollableLayoutManager.getPaddingLeft()) - scrollableLayoutManager.getPaddingRight();
            default:
                ScrollableLayoutManager scrollableLayoutManager2 = (ScrollableLayoutManager) this.layoutManager;
                return (scrollableLayoutManager2.height - scrollableLayoutManager2.getPaddingTop()) - scrollableLayoutManager2.getPaddingBottom();
        }
    }

    /**
     * Has the layout manager fill the shared tmpRect with the view's transformed bounds and
     * returns the right or bottom edge; the next call on this helper overwrites the rect, so only
     * the returned int should be kept.
     */
    @Override
    public final int getTransformedEndWithDecoration(View view) {
        switch (this.axis) {
            case 0:
                ScrollableLayoutManager scrollableLayoutManager = (ScrollableLayoutManager) this.layoutManager;
                Rect rect = (Rect) this.tmpRect;
                scrollableLayoutManager.getTransformedBounds(rect, view);
                return rect.right;
            default:
                ScrollableLayoutManager scrollableLayoutManager2 = (ScrollableLayoutManager) this.layoutManager;
                Rect rect2 = (Rect) this.tmpRect;
                scrollableLayoutManager2.getTransformedBounds(rect2, view);
                return rect2.bottom;
        }
    }

    /**
     * Same shared-rect lookup, but returns the left or top edge.
     */
    @Override
    public final int getTransformedStartWithDecoration(View view) {
        switch (this.axis) {
            case 0:
                ScrollableLayoutManager scrollableLayoutManager = (ScrollableLayoutManager) this.layoutManager;
                Rect rect = (Rect) this.tmpRect;
                scrollableLayoutManager.getTransformedBounds(rect, view);
                return rect.left;
            default:
                ScrollableLayoutManager scrollableLayoutManager2 = (ScrollableLayoutManager) this.layoutManager;
                Rect rect2 = (Rect) this.tmpRect;
                scrollableLayoutManager2.getTransformedBounds(rect2, view);
                return rect2.top;
        }
    }

    /**
     * Moves the children by i pixels along this axis through the layout manager's horizontal or
     * vertical offset call.
     */
    @Override
    public final void offsetChildren(int i) {
        switch (this.axis) {
            case 0:
                ((ScrollableLayoutManager) this.layoutManager).offsetChildrenHorizontal(i);
                return;
            default:
                ((ScrollableLayoutManager) this.layoutManager).offsetChildrenVertical(i);
                return;
        }
    }
}
