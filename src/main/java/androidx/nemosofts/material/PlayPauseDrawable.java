/*
 * Draws a white play or pause icon as two filled paths whose points are interpolated by progress,
 * 0 giving play and 1 giving pause; the static setProgress stores a new value and redraws.
 */
package androidx.nemosofts.material;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A play triangle that morphs into two pause bars as progress goes from 0 to 1.
 */
public class PlayPauseDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path left = new Path();
    private final Path right = new Path();
    private float progress;

    public PlayPauseDrawable() {
        paint.setColor(0xFFFFFFFF);
    }

    public static float getProgress(PlayPauseDrawable drawable) {
        return drawable.progress;
    }

    public static void setProgress(PlayPauseDrawable drawable, float progress) {
        drawable.progress = progress;
        // Invalidating asks the callback view to redraw, so the new progress shows on its next
        // draw.
        drawable.invalidateSelf();
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        float t = progress;
        float top = h * 0.25f;
        float bottom = h * 0.75f;
        float x0 = w * 0.32f;
        // Play: one triangle split at its middle; pause: two bars.
        left.reset();
        left.moveTo(b.left + x0, b.top + top);
        // At t=0 both paths meet at x=0.5w between 0.375h and 0.625h, and the right one narrows to
        // a point at 0.72w, 0.5h, forming the play shape.
        left.lineTo(b.left + lerp(w * 0.5f, w * 0.44f, t), b.top + lerp(h * 0.375f, top, t));
        left.lineTo(b.left + lerp(w * 0.5f, w * 0.44f, t), b.top + lerp(h * 0.625f, bottom, t));
        left.lineTo(b.left + x0, b.top + bottom);
        left.close();
        right.reset();
        // At t=1 the left path is the bar from 0.32w to 0.44w and the right one the bar from 0.56w
        // to 0.68w, both spanning 0.25h to 0.75h.
        right.moveTo(b.left + lerp(w * 0.5f, w * 0.56f, t), b.top + lerp(h * 0.375f, top, t));
        right.lineTo(b.left + lerp(w * 0.72f, w * 0.68f, t), b.top + lerp(h * 0.5f, top, t));
        right.lineTo(b.left + lerp(w * 0.72f, w * 0.68f, t), b.top + lerp(h * 0.5f, bottom, t));
        right.lineTo(b.left + lerp(w * 0.5f, w * 0.56f, t), b.top + lerp(h * 0.625f, bottom, t));
        right.close();
        canvas.drawPath(left, paint);
        canvas.drawPath(right, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported translucent because only the icon shapes are painted and the rest of the bounds
        // stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
