/*
 * Routes a click to one of fourteen static click handlers spread over seven widget classes, chosen
 * by the index fixed at construction, and passes along the stored context and the clicked view.
 * For indexes 0 to 12, an even index calls a class's primary handler and an odd index calls its
 * secondary handler.
 */
package androidx.nemosofts.material;

import android.content.Context;
import android.view.View;

public final class ContextClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and never changes after construction.
     */
    public final int index;
    public final Context context;

    public ContextClickListener(Context context, int i) {
        this.index = i;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ImageHelperView.onPrimaryClick(this.context, view);
                return;
            case 1:
                ImageHelperView.onSecondaryClick(this.context, view);
                return;
            case 2:
                PlayPauseButton.onPrimaryClick(this.context, view);
                return;
            case 3:
                PlayPauseButton.onSecondaryClick(this.context, view);
                return;
            case 4:
                ProgressBarView.onPrimaryClick(this.context, view);
                return;
            case 5:
                ProgressBarView.onSecondaryClick(this.context, view);
                return;
            case 6:
                ShimmerEffects.onPrimaryClick(this.context, view);
                return;
            case 7:
                ShimmerEffects.onSecondaryClick(this.context, view);
                return;
            case 8:
                SmoothCheckBox.onPrimaryClick(this.context, view);
                return;
            case 9:
                SmoothCheckBox.onSecondaryClick(this.context, view);
                return;
            case 10:
                Switcher.onPrimaryClick(this.context, view);
                return;
            case 11:
                Switcher.onSecondaryClick(this.context, view);
                return;
            case 12:
                ToggleView.onPrimaryClick(this.context, view);
                return;
            // Index 13 lands here, and so does any value outside 0 to 12, negatives included, so
            // every such index calls ToggleView's secondary handler.
            default:
                ToggleView.onSecondaryClick(this.context, view);
                return;
        }
    }
}
