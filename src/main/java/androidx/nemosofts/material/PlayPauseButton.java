/*
 * Round button that draws a filled circle in its current colour with a PlayPauseDrawable on top;
 * setPlaying animates the drawable's progress and this view's colour together over 200 ms, and the
 * static click handler flips the state.
 */
package androidx.nemosofts.material;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button showing play or pause; switching animates the icon and the background colour.
 */
public class PlayPauseButton extends View {

    private static final int COLOR_PLAY = 0xFF2196F3;
    private static final int COLOR_PAUSE = 0xFFE91E63;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PlayPauseDrawable drawable = new PlayPauseDrawable();
    private boolean playing;
    private int color = COLOR_PLAY;

    public PlayPauseButton(Context context) {
        this(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as callback, the drawable's invalidateSelf redraws this view, and
        // verifyDrawable accepts that request.
        drawable.setCallback(this);
        setClickable(true);
        setOnClickListener(new ContextClickListener(context, 2));
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Switches to pause (playing) or play and animates the change.
     */
    public void setPlaying(boolean playing) {
        // Setting the current state again does nothing, so no animation is started.
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        ObjectAnimator icon = ObjectAnimator.ofFloat(drawable,
                new MultiProperty("progress", 1, PlayPauseDrawable.class), playing ? 1f : 0f);
        // Only end values are given: playing animates to progress 1 and the pause colour, stopping
        // back to 0 and the play colour, with start values read from the properties when the
        // animation starts.
        ObjectAnimator background = ObjectAnimator.ofObject(this,
                new MultiProperty("color", 0, PlayPauseButton.class), new ArgbEvaluator(), playing ? COLOR_PAUSE : COLOR_PLAY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(icon, background);
        set.setDuration(200);
        set.start();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable fills the whole view, so its shapes scale with the button size.
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // The radius is half the shorter side, so a 120 by 80 view gets a circle of radius 40 px
        // at its centre.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        drawable.draw(canvas);
    }

    /**
     * Switches between play and pause.
     */
    public static void onPrimaryClick(Context context, View view) {
        PlayPauseButton button = (PlayPauseButton) view;
        button.setPlaying(!button.playing);
    }

    public static void onSecondaryClick(Context context, View view) {
        ImageHelperView.showDescription(context, view);
    }
}
