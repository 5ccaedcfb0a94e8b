/*
 * Draws a pill-shaped track and a white thumb, driven by two 200 ms animators. One moves position
 * from 0 to 1, and the other blends the track from COLOR_OFF to COLOR_ON. setChecked posts a
 * TaskRunnable, and runPosted starts both animators forward when checked and reverses both
 * otherwise. Each animator's update stores its value and redraws. onDraw reads only position and
 * trackColor, never checked itself.
 */
package androidx.nemosofts.material;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A toggle whose thumb slides and whose track changes colour with two animators.
 */
public class ToggleView extends View implements Checkable {

    private static final int COLOR_OFF = 0xFF757575;
    private static final int COLOR_ON = 0xFF4CAF50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ValueAnimator thumbAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * ArgbEvaluator blends each colour channel, so mid-animation frames show a mix of grey and
     * green.
     */
    private final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), COLOR_OFF, COLOR_ON);
    private boolean checked;
    private float position;
    /**
     * Starts at COLOR_OFF to match an unchecked view before any animation has run.
     */
    private int trackColor = COLOR_OFF;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbAnimator.setDuration(200);
        colorAnimator.setDuration(200);
        thumbAnimator.addUpdateListener(new ToggleAnimatorListener(this, 0));
        colorAnimator.addUpdateListener(new ToggleAnimatorListener(this, 1));
        setClickable(true);
        setOnClickListener(new ContextClickListener(context, 12));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state posts nothing, so the animators are not restarted.
        if (this.checked != checked) {
            this.checked = checked;
            post(new TaskRunnable(this, 1));
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Starts both animators towards the current state (posted so it runs after layout).
     */
    public static void runPosted(ToggleView view) {
        if (view.checked) {
            view.thumbAnimator.start();
            view.colorAnimator.start();
        } else {
            // reverse plays back towards the start values, ending at position 0 and COLOR_OFF.
            view.thumbAnimator.reverse();
            view.colorAnimator.reverse();
        }
    }

    /**
     * Frame of the thumb animator.
     */
    public static void onPrimaryAnimationUpdate(ToggleView view, ValueAnimator animator) {
        view.position = (float) animator.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Frame of the track colour animator.
     */
    public static void onSecondaryAnimationUpdate(ToggleView view, ValueAnimator animator) {
        view.trackColor = (int) animator.getAnimatedValue();
        view.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(trackColor);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        // The thumb radius is 0.4h, which leaves a margin of 0.1h above and below it inside the
        // track.
        float radius = h / 2f - h * 0.1f;
        // x runs from h/2 to w - h/2. For w 120 and h 40 that is 20 to 100, and position 0.5 gives
        // 60.
        float x = h / 2f + (w - h) * position;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, h / 2f, radius, paint);
    }

    /**
     * Toggles the view.
     */
    public static void onPrimaryClick(Context context, View view) {
        ((ToggleView) view).toggle();
    }

    public static void onSecondaryClick(Context context, View view) {
        ImageHelperView.showDescription(context, view);
    }
}
