/*
 * Adapts several view and drawable attributes to one Property type so an animator can drive them.
 * The type code chosen at construction picks the target class and attribute in both get and set.
 * Codes 2 and 3 each write one corner of a ViewBounds, and the bounds reach its view only when
 * both corners have been updated the same number of times. Codes 4 to 6 move a view's corners
 * directly, 7 drives transition alpha, and any other code drives clip bounds.
 */
package androidx.nemosofts.material;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

public final class MultiProperty extends Property {
    /**
     * Selects the branch in get and set; an object whose class does not match that branch fails
     * with a ClassCastException.
     */
    public final int type;

    /**
     * Bounds of a view during a bounds transition: a and b are left and top, c and d right and
     * bottom, f and g count the corner updates of each pair.
     */
    public static final class ViewBounds {
        public int a;
        public int b;
        public int c;
        public int d;
        public View e;
        public int f;
        public int g;
    }

    /**
     * The Class argument goes to Property as the value type, and str goes in as the property name.
     */
    public MultiProperty(String str, int i, Class cls) {
        super(cls, str);
        this.type = i;
    }

    @Override // android.util.Property
    public final Object get(Object e) {
        switch (this.type) {
            case 0:
                return Integer.valueOf(((PlayPauseButton) e).getColor());
            case 1:
                return Float.valueOf(PlayPauseDrawable.getProgress((PlayPauseDrawable) e));
            case 2:
            case 3:
                ViewBounds bounds = (ViewBounds) e;
                return null;
            case 4:
            case 5:
            case 6:
                View view = (View) e;
                return null;
            case 7:
                View view2 = (View) e;
                return Float.valueOf(view2.getTransitionAlpha());
            default:
                // Reached for every code outside 0 to 7.
                return ((View) e).getClipBounds();
        }
    }

    @Override // android.util.Property
    public final void set(Object obj, Object e) {
        switch (this.type) {
            case 0:
                ((PlayPauseButton) obj).setColor(((Integer) e).intValue());
                return;
            case 1:
                PlayPauseDrawable.setProgress((PlayPauseDrawable) obj, ((Float) e).floatValue());
                return;
            case 2:
                ViewBounds bounds = (ViewBounds) obj;
                PointF pointF = (PointF) e;
                bounds.a = Math.round(pointF.x);
                int round = Math.round(pointF.y);
                bounds.b = round;
                // Counting updates lets two animators, one per corner, share this object:
                // whichever corner brings its count level with the other's applies all four edges
                // and resets both counts. Example: setting top-left first gives f=1, g=0, so
                // nothing is applied; bottom-right then gives g=1, which matches, so the view gets
                // the new bounds.
                int i = bounds.f + 1;
                bounds.f = i;
                if (i == bounds.g) {
                    bounds.e.setLeftTopRightBottom(bounds.a, round, bounds.c, bounds.d);
                    bounds.f = 0;
                    bounds.g = 0;
                    return;
                }
                return;
            case 3:
                ViewBounds bounds2 = (ViewBounds) obj;
                PointF pointF2 = (PointF) e;
                bounds2.c = Math.round(pointF2.x);
                int round2 = Math.round(pointF2.y);
                bounds2.d = round2;
                int i2 = bounds2.g + 1;
                bounds2.g = i2;
                if (bounds2.f == i2) {
                    bounds2.e.setLeftTopRightBottom(bounds2.a, bounds2.b, bounds2.c, round2);
                    bounds2.f = 0;
                    bounds2.g = 0;
                    return;
                }
                return;
            case 4:
                View view = (View) obj;
                PointF pointF3 = (PointF) e;
                // Keeps left and top and moves the bottom-right corner to the rounded point.
                view.setLeftTopRightBottom(view.getLeft(), view.getTop(), Math.round(pointF3.x), Math.round(pointF3.y));
                return;
            case 5:
                View view2 = (View) obj;
                PointF pointF4 = (PointF) e;
                view2.setLeftTopRightBottom(Math.round(pointF4.x), Math.round(pointF4.y), view2.getRight(), view2.getBottom());
                return;
            case 6:
                View view3 = (View) obj;
                PointF pointF5 = (PointF) e;
                int round3 = Math.round(pointF5.x);
                int round4 = Math.round(pointF5.y);
                // Moves the view without resizing it, because width and height are read before the
                // call and added to the new left and top. Example: point (10.4, 20.6) on a 100x50
                // view gives bounds 10, 21, 110, 71.
                view3.setLeftTopRightBottom(round3, round4, view3.getWidth() + round3, view3.getHeight() + round4);
                return;
            case 7:
                View view4 = (View) obj;
                float floatValue = ((Float) e).floatValue();
                view4.setTransitionAlpha(floatValue);
                return;
            default:
                ((View) obj).setClipBounds((Rect) e);
                return;
        }
    }
}
