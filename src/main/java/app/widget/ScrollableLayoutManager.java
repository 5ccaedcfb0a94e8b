package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView layout manager as the snap helpers read it: its size and measure modes as
 * fields (taken when it is wrapped) and its children by index.
 */
public final class ScrollableLayoutManager {

    public final RecyclerView.LayoutManager manager;
    public final int width;
    public final int height;
    public final int widthMode;
    public final int heightMode;

    public ScrollableLayoutManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
        this.width = manager.getWidth();
        this.height = manager.getHeight();
        this.widthMode = manager.getWidthMode();
        this.heightMode = manager.getHeightMode();
    }

    public int getVisibleChildCount() {
        return manager.getChildCount();
    }

    public View getChild(int index) {
        return manager.getChildAt(index);
    }

    public boolean canScrollHorizontally() {
        return manager.canScrollHorizontally();
    }

    public boolean canScrollVertically() {
        return manager.canScrollVertically();
    }

    public int getPaddingLeft() {
        return manager.getPaddingLeft();
    }

    public int getPaddingTop() {
        return manager.getPaddingTop();
    }

    public int getPaddingRight() {
        return manager.getPaddingRight();
    }

    public int getPaddingBottom() {
        return manager.getPaddingBottom();
    }

    /**
     * Bounds of the child with its decorations and transform, written into rect.
     */
    public void getTransformedBounds(Rect rect, View child) {
        manager.getTransformedBoundingBox(child, true, rect);
    }

    public void offsetChildrenHorizontal(int dx) {
        manager.offsetChildrenHorizontal(dx);
    }

    public void offsetChildrenVertical(int dy) {
        manager.offsetChildrenVertical(dy);
    }

    /**
     * Measured width plus the left and right decoration insets.
     */
    public static int getDecoratedMeasuredWidth(View child) {
        Rect insets = ((ItemLayoutParams) child.getLayoutParams()).decorInsets;
        return child.getMeasuredWidth() + insets.left + insets.right;
    }

    /**
     * Measured height plus the top and bottom decoration insets.
     */
    public static int getDecoratedMeasuredHeight(View child) {
        Rect insets = ((ItemLayoutParams) child.getLayoutParams()).decorInsets;
        return child.getMeasuredHeight() + insets.top + insets.bottom;
    }
}
