package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Seek bar of the player controller whose scrubber (the round handle) is scaled in and out:
 * alpha is the handle's scale, 0 hidden and 1 full size, and animator runs it between the two.
 * LayoutRunnable hides the handle while the controller is collapsed.
 */
public class ScrubberBar extends View {

    public final Rect bounds = new Rect();
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public float alpha = 1f;
    /** True while the controller is in its minimal (collapsed) form. */
    public boolean expanded;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrubberBar(Context context) {
        this(context, null);
    }

    public ScrubberBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0x33FFFFFF);
        scrubberPaint.setColor(Color.WHITE);
        animator.addUpdateListener(a -> {
            alpha = (float) a.getAnimatedValue();
            invalidate(bounds);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = bounds.exactCenterY();
        canvas.drawRect(bounds.left, centerY - 2, bounds.right, centerY + 2, barPaint);
        if (alpha > 0f) {
            canvas.drawCircle(bounds.left + bounds.height() / 2f, centerY, alpha * bounds.height() / 2f, scrubberPaint);
        }
    }
}
