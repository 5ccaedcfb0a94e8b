package app.widget;

import android.view.animation.Interpolator;

/**
 * The scroll a smooth scroller asks for once its target is laid out; changed marks it as set.
 */
public final class ScrollAction {

    public int dx;
    public int dy;
    public int duration;
    public Interpolator interpolator;
    public boolean changed;
}
