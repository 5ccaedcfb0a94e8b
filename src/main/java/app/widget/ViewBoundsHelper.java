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

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract void offsetChildren(int amount);
}
