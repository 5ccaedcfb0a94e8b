/*
 * Feeds each frame of a ValueAnimator to a ToggleView, calling its primary update handler for
 * index 0 and its secondary one for any other index, so one class serves two animations of the
 * same view.
 */
package androidx.nemosofts.material;

import android.animation.ValueAnimator;

public final class ToggleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int index;
    public final ToggleView view;


    public ToggleAnimatorListener(ToggleView toggleView, int i) {
        this.index = i;
        this.view = toggleView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.index) {
            case 0:
                ToggleView.onPrimaryAnimationUpdate(this.view, valueAnimator);
                return;
            default:
                ToggleView.onSecondaryAnimationUpdate(this.view, valueAnimator);
                return;
        }
    }
}
