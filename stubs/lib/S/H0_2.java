package S;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/** Stand-in for androidx.core WindowInsetsCompat as BundleInsetsAdapter reads it (a.f(mask) = getInsets(mask)); wraps the real insets. */
public class H0_2 {
    public final WindowInsetsCompat insets;
    public final Impl a;

    public H0_2(WindowInsetsCompat insets) {
        this.insets = insets;
        this.a = new Impl();
    }

    /** The insets of the given WindowInsetsCompat.Type mask. */
    public final class Impl {
        public K.c_2 f(int typeMask) {
            Insets value = insets.getInsets(typeMask);
            return new K.c_2(value.left, value.top, value.right, value.bottom);
        }
    }
}
