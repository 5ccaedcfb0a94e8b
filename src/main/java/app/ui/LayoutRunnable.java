/*
 * Runs one of several UI actions on an AppConstants host, picked by kind. Kind 1 syncs the views
 * to host.expanded: the top view's visibility, the bottom view's margin and ScrubberBar state, the
 * host's view list, and the lock icon. Kind 2 spreads the row's children between targetGroup and
 * sourceGroup so the row fits the root's inner width, showing moreView when some overflow. The
 * remaining kinds reset state, start the show, hide or hint animators, or set state 2.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lantevik.streambox.R;

public final class LayoutRunnable implements Runnable {

    /**
     * Kinds 0 to 5 each have their own case; any other value sets the host's state to 2.
     */
    public final int kind;
    public final AppConstants host;

    public LayoutRunnable(AppConstants host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.host.resetState();
                return;
            case 1: {
                AppConstants host = this.host;
                View root = host.root;
                View bottomView = host.bottomView;
                View topView = host.topView;
                if (topView != null) {
                    // The top view keeps its space while hidden.
                    topView.setVisibility(host.expanded ? View.VISIBLE : View.INVISIBLE);
                }
                if (bottomView != null) {
                    // When collapsed, the bottom view is lifted by collapsed_bottom_margin; when
                    // expanded it sits at margin 0.
                    int dimensionPixelSize = root.getResources().getDimensionPixelSize(R.dimen.collapsed_bottom_margin);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
                    // The params must be MarginLayoutParams or the cast throws. A view whose
                    // params are still null keeps its margin.
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = host.expanded ? 0 : dimensionPixelSize;
                        bottomView.setLayoutParams(layoutParams);
                    }
                    if (bottomView instanceof ScrubberBar) {
                        ScrubberBar task = (ScrubberBar) bottomView;
                        Rect bounds = task.bounds;
                        // Whether expanded or collapsed, any running animator is cancelled before
                        // expanded and alpha are set. invalidate then redraws only the scrubber's
                        // bounds.
                        if (host.expanded) {
                            ValueAnimator animator = task.animator;
                            if (animator.isStarted()) {
                                animator.cancel();
                            }
                            task.expanded = true;
                            float f = 0.0F;
                            task.alpha = f;
                            task.invalidate(bounds);
                        } else {
                            // Collapsed with state 1 gives alpha 0, and state 3 leaves the
                            // scrubber untouched. Any other state gives alpha 1.
                            int state = host.state;
                            if (state == 1) {
                                ValueAnimator animator = task.animator;
                                if (animator.isStarted()) {
                                    animator.cancel();
                                }
                                task.expanded = false;
                                float f = 0.0F;
                                task.alpha = f;
                                task.invalidate(bounds);
                            } else if (state != 3) {
                                ValueAnimator animator = task.animator;
                                if (animator.isStarted()) {
                                    animator.cancel();
                                }
                                task.expanded = false;
                                float f = 1.0F;
                                task.alpha = f;
                                task.invalidate(bounds);
                            }
                        }
                    }
                }
                ArrayList views = host.list;
                // Each listed view is INVISIBLE only when the host is expanded and
                // AppConstants.isHidden is true for it; otherwise it is VISIBLE. When collapsed,
                // all listed views are visible.
                for (int i = 0, count = views.size(); i < count; i++) {
                    Object item = views.get(i);
                    ((View) item).setVisibility(host.expanded && AppConstants.isHidden((View) item) ? View.INVISIBLE : View.VISIBLE);
                }
                // Only the first child of the lock container is toggled: visible when collapsed,
                // invisible when expanded. A view that isn't a ViewGroup, or has no children, is
                // left alone.
                View lockIconView = root.findViewById(R.id.ivLockCell);
                if (lockIconView instanceof ViewGroup) {
                    ViewGroup lockContainer = (ViewGroup) lockIconView;
                    if (lockContainer.getChildCount() > 0) {
                        lockContainer.getChildAt(0).setVisibility(!host.expanded ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                return;
            }
            case 2: {
                AppConstants host = this.host;
                ValueAnimator slideAnimator = host.slideAnimator;
                View moreView = host.moreView;
                View root = host.root;
                ViewGroup sourceGroup = host.sourceGroup;
                ViewGroup targetGroup = host.targetGroup;
                // Both groups must exist; otherwise nothing is moved or measured.
                if (targetGroup == null || sourceGroup == null) {
                    return;
                }
                // The row's width budget is the root's width minus its left and right padding.
                int availableWidth = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
                // Collect all movable children back into the target row before re-measuring.
                while (sourceGroup.getChildCount() > 1) {
                    // sourceGroup's last child stays put, and the child before it moves to the
                    // front of targetGroup on each pass, which keeps the order. For example,
                    // source [a, b, x] sends b first, then a, leaving the target starting [a, b]
                    // and the source as [x].
                    int moveIdx = sourceGroup.getChildCount() - 1;
                    int secondLastIdx = moveIdx - 1;
                    View childView = sourceGroup.getChildAt(secondLastIdx);
                    sourceGroup.removeViewAt(secondLastIdx);
                    targetGroup.addView(childView, 0);
                }
                if (moreView != null) {
                    moreView.setVisibility(View.GONE);
                }
                // The total starts from measureView's width and adds every target child except the
                // last. That last child is neither counted nor moved here.
                int totalWidth = AppConstants.measureWidth(host.measureView) + 0;
                int childCount = targetGroup.getChildCount() - 1;
                for (int i = 0; i < childCount; i++) {
                    totalWidth += AppConstants.measureWidth(targetGroup.getChildAt(i));
                }
                // Example: with 300 available and 360 measured from children of 80, 90 and 100, a
                // 40-wide more view makes 400. Removing 80 leaves 320, still too wide, and
                // removing 90 leaves 230, which fits, so the first two children move.
                if (totalWidth > availableWidth) {
                    if (moreView != null) {
                        moreView.setVisibility(View.VISIBLE);
                        totalWidth += AppConstants.measureWidth(moreView);
                    }
                    // Move leading children out until the remaining ones fit the available width.
                    ArrayList viewsToMove = new ArrayList();
                    for (int i = 0; i < childCount; i++) {
                        View child = targetGroup.getChildAt(i);
                        totalWidth -= AppConstants.measureWidth(child);
                        viewsToMove.add(child);
                        if (totalWidth <= availableWidth) {
                            break;
                        }
                    }
                    // The chosen views are removed from the front of targetGroup and inserted
                    // before sourceGroup's last child.
                    if (!viewsToMove.isEmpty()) {
                        targetGroup.removeViews(0, viewsToMove.size());
                        for (int i = 0; i < viewsToMove.size(); i++) {
                            // Inserting at count-1 each time keeps their order. Source [x] becomes
                            // [v1, x], then [v1, v2, x].
                            int addIdx = sourceGroup.getChildCount() - 1;
                            sourceGroup.addView((View) viewsToMove.get(i), addIdx);
                        }
                    }
                } else {
                    // When everything fits and the badge view is visible, the fade is cancelled
                    // and the slide starts, unless the slide is already running.
                    View badgeView = host.badgeView;
                    if (badgeView != null && badgeView.getVisibility() == View.VISIBLE && !slideAnimator.isStarted()) {
                        host.fadeAnimator.cancel();
                        slideAnimator.start();
                    }
                }
                return;
            }
            case 3:
                this.host.showAnimator.start();
                return;
            case 4:
                this.host.hideAnimator.start();
                return;
            case 5: {
                AppConstants host = this.host;
                host.hintAnimator.start();
                // The hint view is faded out through host.fadeOutAfter with a 2000 ms delay.
                host.fadeOutAfter(host.hintView, 2000L);
                return;
            }
            default:
                this.host.setState(2);
                return;
        }
    }
}
