/*
 * Draws a faint white band over the children and sweeps it sideways on each frame of an endless
 * animator. The animator's value goes into offset and triggers a redraw. dispatchDraw then paints
 * the band after the children, shifted by offset times the width. onSizeChanged builds the
 * gradient, so nothing is drawn before the first layout. setVisibility, onAttachedToWindow and
 * onDetachedFromWindow start and cancel the animator, so it runs while the view is attached and
 * its own visibility is VISIBLE.
 */
package androidx.nemosofts.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Placeholder layout that sweeps a light band over its children while it is visible.
 */
public class ShimmerEffects extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * At -1 the gradient lies fully left of the view and at 1 or more fully right, so the band is
     * seen only while offset is between -1 and 1, about two thirds of each 1200 ms cycle.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(-1f, 2f);
    private float offset;

    public ShimmerEffects(Context context) {
        this(context, null);
    }

    public ShimmerEffects(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Transparent at both ends with a faint white centre; CLAMP repeats the transparent end
        // colours beyond the gradient, so only the band shows once it is shifted.
        paint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{0x00FFFFFF, 0x33FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Starting is left to onAttachedToWindow when the view is not yet attached; any other
        // visibility stops the sweep.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the update listener stops invalidating a view that is
        // leaving the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shader is null until the first size change, and the isRunning check keeps a stopped
        // sweep from leaving the band frozen at its last offset.
        if (paint.getShader() != null && animator.isRunning()) {
            // For width 300 and offset 0.5 the gradient is moved 150 px, so its bright centre sits
            // at x 300, the right edge.
            matrix.setTranslate(offset * getWidth(), 0);
            paint.getShader().setLocalMatrix(matrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    /**
     * Restarts the sweep.
     */
    public static void onPrimaryClick(Context context, View view) {
        ShimmerEffects shimmer = (ShimmerEffects) view;
        // Cancelling first makes start begin again from -1 even while a sweep is running.
        shimmer.animator.cancel();
        shimmer.animator.start();
    }

    public static void onSecondaryClick(Context context, View view) {
        ImageHelperView.showDescription(context, view);
    }
}
