/*
 * Subclasses describe the final scroll to a found target in a plain ScrollAction. The framework
 * override creates an empty one, passes it to the abstract hook, and copies it into RecyclerView's
 * Action.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearSmoothScroller whose subclass fills a ScrollAction when the target view is found.
 */
public abstract class BaseSmoothScroller extends LinearSmoothScroller {

    /** Decelerating interpolator for the final scroll. */
    public final Interpolator scrollInterpolator;

    public BaseSmoothScroller(Context context) {
        super(context);
        // mDecelerateInterpolator is LinearSmoothScroller's own field, set by its constructor, so
        // it is read only after super has run.
        this.scrollInterpolator = mDecelerateInterpolator;
    }

    public abstract void onTargetFound(View view, ScrollAction action);

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        ScrollAction scrollAction = new ScrollAction();
        onTargetFound(targetView, scrollAction);
        // This override replaces LinearSmoothScroller's own target handling, so when changed stays
        // false no final scroll update is made at all.
        if (scrollAction.changed) {
            action.update(scrollAction.dx, scrollAction.dy, scrollAction.duration, scrollAction.interpolator);
        }
    }
}
