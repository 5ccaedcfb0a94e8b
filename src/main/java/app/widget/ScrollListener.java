package app.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the centre child into place when a scroll comes to rest.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final CenterSnapHelper snapHelper;

    public ScrollListener(CenterSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            snapHelper.snapToTargetView();
        }
    }
}
