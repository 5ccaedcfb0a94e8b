package app.ui.listeners;

import lantevik.streambox.activity.LiveTvActivity;

/**
 * Steps of the live TV list posted on the main looper. 0 loads the current page, 1 loads the
 * categories when the screen opens, 2 starts a newly chosen category from its first page (after
 * the password check of startPlayback).
 */
public final class DelayedTask implements Runnable {

    public final int kind;
    public final LiveTvActivity activity;

    public DelayedTask(LiveTvActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 0:
                activity.loadData();
                break;
            case 1:
                activity.categoryAdapter.load(1);
                break;
            default:
                activity.page = 1;
                activity.isFirstPage = Boolean.FALSE;
                activity.isLoading = Boolean.FALSE;
                activity.isLoadingMore = Boolean.FALSE;
                activity.startPlayback();
                break;
        }
    }
}
