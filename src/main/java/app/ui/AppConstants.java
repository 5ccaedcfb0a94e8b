package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Layout state of the player controller that LayoutRunnable updates: its bars (top, bottom,
 * badge, hint), the button row that overflows into a second row behind the "more" button, the
 * animators that show and hide them, and whether the controller is collapsed to its minimal
 * form (expanded).
 */
public final class AppConstants {

    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 2;

    public View root;
    public View topView;
    public View bottomView;
    public View badgeView;
    public View moreView;
    public View hintView;
    public View measureView;
    /** Row the buttons live in while they fit. */
    public ViewGroup targetGroup;
    /** Overflow row; its last child is the button that leads back. */
    public ViewGroup sourceGroup;
    /** Buttons that the minimal form may hide. */
    public final ArrayList<View> list = new ArrayList<>();

    public final ValueAnimator showAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator hideAnimator = ValueAnimator.ofFloat(1f, 0f);
    public final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
    public final ValueAnimator hintAnimator = ValueAnimator.ofFloat(0f, 1f);

    public boolean expanded;
    public int state = STATE_SHOWN;

    public void setState(int state) {
        this.state = state;
    }

    /** Back to the shown state with no animation running. */
    public void resetState() {
        showAnimator.cancel();
        hideAnimator.cancel();
        setState(STATE_SHOWN);
    }

    /** Fades the view out after the delay. */
    public void fadeOutAfter(View view, long delayMs) {
        if (view != null) {
            view.animate().alpha(0f).setStartDelay(delayMs).start();
        }
    }

    /** Width of the view including its horizontal margins; 0 for no view. */
    public static int measureWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            width += margins.leftMargin + margins.rightMargin;
        }
        return width;
    }

    /** Whether the minimal form hides this button: every button but play/pause and the seek bar. */
    public static boolean isHidden(View view) {
        int id = view.getId();
        return id != lantevik.streambox.R.id.exo_play_pause && id != lantevik.streambox.R.id.exo_progress;
    }
}
