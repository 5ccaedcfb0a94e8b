package app.widget;

import android.graphics.Rect;
import android.view.View;

/**
 * Child and padding measurements of a layout manager along one axis.
 */
public abstract class ViewBoundsHelper {

    public final ScrollableLayoutManager layoutManager;
    /** Scratch rectangle; its value is valid only until the next call. */
    public final Rect tmpRect = new Rect();

    public ViewBoundsHelper(ScrollableLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getEndWithMargin(View view);

    public abstract int getStartWithMargin(View view);

    public abstract int getEndPaddedSize(View view);

    public abstract int getStartPaddedSize(View view);

    public abstract int getEndBound();

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public abstract int getStartBound();

    public abstract int getEndAxisBound();

    public abstract int getStartPadding();

    public abstract int getSpaceWithoutPadding();

    public abstract int getEndDecorationEnd(View view);

    public abstract int getStartDecorationStart(View view);

    public abstract void offsetChildren(int amount);
}
