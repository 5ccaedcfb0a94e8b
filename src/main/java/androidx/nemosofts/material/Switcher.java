/*
 * Draws a rounded track and a round thumb whose x follows position, 0 at the left and 1 at the
 * right. setChecked flips checked and posts a TaskRunnable. runPosted moves position one STEP
 * towards the checked side every FRAME_MS, then redraws and posts again until it reaches 0 or 1.
 * The colours switch at once with checked; only the thumb slides.
 */
package androidx.nemosofts.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch whose thumb slides across the track.
 */
public class Switcher extends View implements Checkable {

    /**
     * A full slide takes 1 / 0.125 = 8 frames, about 128 ms.
     */
    private static final float STEP = 0.125f;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    /** Thumb position, 0 (off) to 1 (on). */
    private float position;

    public Switcher(Context context) {
        this(context, null);
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new ContextClickListener(context, 10));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            post(new TaskRunnable(this, 0));
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * One frame of the thumb animation towards the checked side.
     */
    public static void runPosted(Switcher switcher) {
        float target = switcher.checked ? 1f : 0f;
        // Exact comparison works because the clamp below lands the position exactly on 0 or 1; a
        // toggle mid-slide turns the thumb around from where it is.
        if (switcher.position == target) {
            return;
        }
        float next = switcher.checked ? switcher.position + STEP : switcher.position - STEP;
        // The clamp keeps position within 0 to 1 when the last step would overshoot.
        switcher.position = Math.max(0f, Math.min(1f, next));
        switcher.invalidate();
        switcher.postDelayed(new TaskRunnable(switcher, 0), FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        // The track fills the middle 60% of the height, and a corner radius of 0.3h (half the
        // track height) makes its ends semicircles.
        track.set(0, h * 0.2f, w, h * 0.8f);
        paint.setColor(checked ? 0xFF64B5F6 : 0xFF757575);
        canvas.drawRoundRect(track, h * 0.3f, h * 0.3f, paint);
        float radius = h / 2f;
        // The thumb radius is h/2, so x runs from radius to w - radius. For w 100, h 40 and
        // position 0.5, x is 20 + 60 × 0.5 = 50.
        float x = radius + (w - 2 * radius) * position;
        paint.setColor(checked ? 0xFF2196F3 : 0xFFE0E0E0);
        canvas.drawCircle(x, h / 2f, radius, paint);
    }

    /**
     * Toggles the switch.
     */
    public static void onPrimaryClick(Context context, View view) {
        ((Switcher) view).toggle();
    }

    public static void onSecondaryClick(Context context, View view) {
        ImageHelperView.showDescription(context, view);
    }
}
