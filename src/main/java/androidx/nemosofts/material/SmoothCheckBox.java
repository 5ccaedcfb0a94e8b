/*
 * Draws a round box and animates a two-stroke tick over STEPS frames. The box is a filled blue
 * disc when checked and a grey outline otherwise. setChecked resets step and posts a
 * SmoothCheckBoxRunnable. runPosted adds one to step, redraws and posts another runnable every
 * FRAME_MS until the tick is complete or the box is unchecked. onDraw turns step into a partial
 * path. Saved state holds only checked, and a restored checked box shows the whole tick without
 * animating.
 */
package androidx.nemosofts.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box whose tick is drawn stroke by stroke when it gets checked.
 */
public class SmoothCheckBox extends View implements Checkable {

    /** Steps of the tick animation, one per posted frame. */
    private static final int STEPS = 12;
    /**
     * With STEPS at 12, the whole tick takes about 12 × 16 = 192 ms.
     */
    private static final long FRAME_MS = 16;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final RectF box = new RectF();
    private boolean checked;
    /** Drawn part of the tick, 0 to STEPS. */
    private int step;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // This stroke width is also the inset used in onDraw, so the outline is not clipped at the
        // view's edges.
        boxPaint.setStrokeWidth(2 * density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(3 * density);
        tickPaint.setColor(0xFFFFFFFF);
        setClickable(true);
        setOnClickListener(new ContextClickListener(context, 8));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state returns early, so repeated calls do not restart the animation.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            // The tick is redrawn from nothing each time the box becomes checked.
            step = 0;
            post(new SmoothCheckBoxRunnable(this, 0));
        } else {
            step = 0;
            post(new SmoothCheckBoxRunnable(this, 1));
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * One frame of the tick animation: draws a little more of the tick until it is complete.
     */
    public static void runPosted(SmoothCheckBox checkBox) {
        // A box unchecked mid-animation ends the chain of posted frames here, and step never goes
        // past STEPS.
        if (!checkBox.checked || checkBox.step >= STEPS) {
            return;
        }
        checkBox.step++;
        checkBox.invalidate();
        checkBox.postDelayed(new SmoothCheckBoxRunnable(checkBox, 0), FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = boxPaint.getStrokeWidth();
        // The oval is inset by the stroke width on every side, so a stroke centred on its edge
        // stays inside the view.
        box.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        boxPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        boxPaint.setColor(checked ? 0xFF2196F3 : 0xFFB0B0B0);
        canvas.drawOval(box, boxPaint);
        // Step 0 draws only the box; the tick needs at least one frame.
        if (checked && step > 0) {
            float w = getWidth();
            float h = getHeight();
            // The first 40% of progress draws the short stroke and the rest draws the long one;
            // step 12 ends at (0.74w, 0.34h).
            float progress = (float) step / STEPS;
            tick.reset();
            tick.moveTo(w * 0.28f, h * 0.52f);
            if (progress <= 0.4f) {
                // Step 3: progress 0.25 and t 0.625, so the line runs from (0.28w, 0.52h) to
                // (0.38w, 0.62h).
                float t = progress / 0.4f;
                tick.lineTo(w * (0.28f + 0.16f * t), h * (0.52f + 0.16f * t));
            } else {
                // Step 9: progress 0.75 and t about 0.583, so the short stroke is whole and the
                // long one reaches about (0.615w, 0.482h).
                float t = (progress - 0.4f) / 0.6f;
                tick.lineTo(w * 0.44f, h * 0.68f);
                tick.lineTo(w * (0.44f + 0.30f * t), h * (0.68f - 0.34f * t));
            }
            canvas.drawPath(tick, tickPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        CheckedSavedState state = new CheckedSavedState(super.onSaveInstanceState());
        state.checked = checked;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        CheckedSavedState saved = (CheckedSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        checked = saved.checked;
        // No frames are posted here, so the tick appears whole at once.
        step = checked ? STEPS : 0;
        invalidate();
    }

    /**
     * Toggles the check box.
     */
    public static void onPrimaryClick(Context context, View view) {
        ((SmoothCheckBox) view).toggle();
    }

    public static void onSecondaryClick(Context context, View view) {
        ImageHelperView.showDescription(context, view);
    }
}
