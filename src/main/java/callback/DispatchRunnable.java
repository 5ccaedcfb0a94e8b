/*
 * Runs one of several small UI tasks, chosen by the mode given at construction, on a target object
 * whose type depends on that mode. Modes 0 to 3 advance a sync progress bar by one step every 20
 * ms until it reaches 50, re-posting this same runnable on the activity's handler. Mode 4
 * refreshes a list view's hover state, 5 opens the soft keyboard, 6 shows a toolbar overflow menu,
 * and 7 puts an in-app message view into its own window. Any other mode drives a bottom sheet
 * toward its settle target. A target of the wrong type for the mode fails with a
 * ClassCastException.
 */
package callback;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import anim.ViewAnimatorListener;

import app.ui.listeners.LocalDb;

import lantevik.streambox.activity.ui.SportsActivity;
import lantevik.streambox.activity.ui.VUIActivity;

import sheet.SettleTracker;

import widget.HoverListView;

public final class DispatchRunnable implements Runnable {
    /**
     * Cast to a different class in each case of run, so the caller must pair it with the matching
     * mode.
     */
    public final Object target;
    public final int mode;

    public DispatchRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    // The mode selects which task runs on the target object
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SportsSyncCallback sportsSyncCallback = (SportsSyncCallback) this.target;
                SportsActivity sportsActivity = sportsSyncCallback.activity;
                int seriesStatus = sportsActivity.progressStatusSeries;
                // Stepping stops at 50, so a bar starting from 0 re-posts 50 times, about one
                // second at 20 ms each. ProgressTicker can later carry the same counter from there
                // to 100.
                if (seriesStatus < 50) {
                    int seriesNext = seriesStatus + 1;
                    sportsActivity.progressStatusSeries = seriesNext;
                    sportsActivity.progressSeries.setProgress(seriesNext);
                    sportsSyncCallback.activity.handlerSeries.postDelayed(this, 20L);
                    return;
                }
                return;
            case 1:
                // Cases 1 and 2 share the VUISyncCallback target type but drive the live and
                // series bars, each on its own handler, with the same cap of 50.
                VUISyncCallback liveCallback = (VUISyncCallback) this.target;
                VUIActivity liveActivity = liveCallback.activity;
                int liveStatus = liveActivity.progressStatusLive;
                if (liveStatus < 50) {
                    int liveNext = liveStatus + 1;
                    liveActivity.progressStatusLive = liveNext;
                    liveActivity.progressLive.setProgress(liveNext);
                    liveCallback.activity.handlerLive.postDelayed(this, 20L);
                    return;
                }
                return;
            case 2:
                VUISyncCallback seriesCallback = (VUISyncCallback) this.target;
                VUIActivity seriesActivity = seriesCallback.activity;
                int vuiSeriesStatus = seriesActivity.progressStatusSeries;
                if (vuiSeriesStatus < 50) {
                    int vuiSeriesNext = vuiSeriesStatus + 1;
                    seriesActivity.progressStatusSeries = vuiSeriesNext;
                    seriesActivity.progressSeries.setProgress(vuiSeriesNext);
                    seriesCallback.activity.handlerSeries.postDelayed(this, 20L);
                    return;
                }
                return;
            case 3:
                // The movies bar of a VUIActivity uses the same 50-step cap.
                VUIMovieSyncCallback moviesCallback = (VUIMovieSyncCallback) this.target;
                VUIActivity moviesActivity = moviesCallback.activity;
                int moviesStatus = moviesActivity.progressStatusMovies;
                if (moviesStatus < 50) {
                    int moviesNext = moviesStatus + 1;
                    moviesActivity.progressStatusMovies = moviesNext;
                    moviesActivity.progressMovies.setProgress(moviesNext);
                    moviesCallback.activity.handlerMovies.postDelayed(this, 20L);
                    return;
                }
                return;
            case 4:
                HoverListView listView = (HoverListView) this.target;
                // The list view's reference to its hover runnable is cleared before its drawable
                // state is refreshed.
                listView.hoverRunnable = null;
                listView.drawableStateChanged();
                return;
            case 5:
                widget.SearchAutoComplete searchAutoComplete = (widget.SearchAutoComplete) this.target;
                // The keyboard is only requested while a request is pending, and the flag is then
                // cleared, so one setting of the flag gives at most one request.
                if (searchAutoComplete.hasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.hasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 6:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 7:
                messaging.MessageTask task = (messaging.MessageTask) this.target;
                messaging.MessageDisplay messageDisplay = task.display;
                messagingui.MessageWindowManager windowHelper = messageDisplay.windowManager;
                messagebinding.BindingWrapper bindingWrapper = task.bindingWrapper;
                Activity hostActivity = task.activity;
                messagebinding.BindingWrapper activeWrapper = windowHelper.bindingWrapper;
                // Only one message is shown at a time. A wrapper recorded from an earlier show
                // whose root view is still on screen blocks this one, and a null wrapper counts as
                // nothing shown.
                if (activeWrapper != null ? activeWrapper.getRootView().isShown() : false) {
                    messagingui.Logging.logd("Fiam already active. Cannot show new Fiam.");
                } else if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    messagingui.Logging.logd("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                } else {
                    messagingui.LayoutConfig config = bindingWrapper.getConfig();
                    // Width, height, flags and gravity all come from the binding's layout config,
                    // and the window is attached to the activity as a translucent attached-dialog
                    // type.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.windowWidth.intValue(), config.windowHeight.intValue(), WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, config.windowFlags.intValue(), PixelFormat.TRANSLUCENT);
                    Rect insets = messagingui.MessageWindowManager.getInsets(hostActivity);
                    // A top-aligned message is pushed down by the activity's top inset, so a 63 px
                    // inset gives y = 63. Other gravities keep y at 0.
                    if ((config.gravity.intValue() & Gravity.TOP) == Gravity.TOP) {
                        layoutParams.y = insets.top;
                    }
                    layoutParams.dimAmount = 0.3f;
                    layoutParams.gravity = config.gravity;
                    layoutParams.windowAnimations = 0;
                    WindowManager windowManager = (WindowManager) hostActivity.getSystemService("window");
                    windowManager.addView(bindingWrapper.getRootView(), layoutParams);
                    // The insets are read again after the view is added, and this second reading
                    // is used only for logging.
                    Rect currentInsets = messagingui.MessageWindowManager.getInsets(hostActivity);
                    messagingui.Logging.logdPair("Inset (top, bottom)", currentInsets.top, currentInsets.bottom);
                    messagingui.Logging.logdPair("Inset (left, right)", currentInsets.left, currentInsets.right);
                    // Only banner bindings get swipe-to-dismiss. A width of -1 (match parent) uses
                    // the plain listener on the view. Any other width uses the window variant,
                    // which also receives the layout params and window manager.
                    if (bindingWrapper instanceof messagebanner.BannerBinding) {
                        LocalDb localDb = new LocalDb(bindingWrapper, 17);
                        messagingui.SwipeDismissListener touchListener = config.windowWidth.intValue() == -1 ? new messagingui.SwipeDismissListener(bindingWrapper.getDismissView(), localDb) : new messagingui.WindowSwipeDismissListener(bindingWrapper.getDismissView(), localDb, layoutParams, windowManager, bindingWrapper);
                        bindingWrapper.getDismissView().setOnTouchListener(touchListener);
                    }
                    // Recording the wrapper is what lets the check at the top of this case block
                    // the next message while this one is on screen.
                    windowHelper.bindingWrapper = bindingWrapper;
                }
                // This animation step depends only on the config's animate flag and runs whether
                // or not the view was added above.
                if (bindingWrapper.getConfig().animate) {
                    Application application = messageDisplay.application;
                    View view = bindingWrapper.getRootView();
                    view.setAlpha(0.0f);
                    view.measure(-2, -2);
                    // The view starts transparent and is moved up by its own measured height, so a
                    // 150 px view gets translationY -150. This runs as a 1 ms animation whose end
                    // is handled by a ViewAnimatorListener built with mode 3.
                    Point point = new Point(0, view.getMeasuredHeight() * (-1));
                    view.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new ViewAnimatorListener(3, view, application));
                    return;
                }
                return;
            default:
                SettleTracker tracker = (SettleTracker) this.target;
                // isPosted is cleared first so the tracker can be posted again. A drag that is
                // still settling keeps heading to targetState. Otherwise setStateInternal is called
                // only in STATE_SETTLING.
                tracker.isPosted = false;
                sheet.SheetBehavior bottomSheetBehavior = (sheet.SheetBehavior) tracker.behavior;
                // A null drag helper skips the settling check and goes straight to the state test
                // below.
                ViewDragHelper dragHelper = bottomSheetBehavior.viewDragHelper;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.settleToState(tracker.targetState);
                    return;
                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setStateInternal(tracker.targetState);
                    return;
                } else {
                    return;
                }
        }
    }
}
