/*
 * Pads a view by the system-bar insets each time window insets are applied, so its content stays
 * clear of the status and navigation bars. The mode passed in selects a switch branch. Every
 * branch sets the same padding, including the default, which catches codes not listed such as 11,
 * 12 or negatives. So the mode has no effect on the result. The listener keeps no state beyond the
 * mode, and reset does nothing.
 */
package app.ui.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Fixed at construction and read only when insets are applied; any int is accepted.
     */
    public final int insetsMode;

    public InsetsPaddingListener(int insetsMode) {
        this.insetsMode = insetsMode;
    }

    /**
     * Nothing is stored between inset passes, so there is nothing to undo here; the padding last
     * set on the view stays until the next pass.
     */
    public void reset() {
        // No-op for every mode.
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // Only system bars count: the on-screen keyboard and display cutouts are not part of this
        // type, so a view padded this way is not lifted above the keyboard.
        Insets innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Each branch applies the same four sides. For example, insets of left 0, top 63, right 0,
        // bottom 126 give padding 0, 63, 0, 126 whatever the mode. This replaces any padding the
        // view had before, including padding set in its layout.
        switch (insetsMode) {
            case 0 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 1 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 2 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 3 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 4 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 5 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 6 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 7 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 8 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 9 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 10 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 13 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 14 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 15 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 16 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 17 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 18 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 19 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 20 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 21 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 22 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 23 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 24 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 25 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 26 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 27 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            case 28 ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
            default ->
                    view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom);
        }
        // The insets are returned unchanged rather than consumed, so child views can still receive
        // them.
        return insets;
    }
}
