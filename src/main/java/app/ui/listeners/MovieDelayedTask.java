package app.ui.listeners;

import lantevik.streambox.activity.MovieActivity;

/**
 * Steps of the movie list posted on the main looper. 0 starts a newly chosen category from its
 * first page (after the password check of startPlayback), 1 loads the current page, 2 loads the
 * categories when the screen opens.
 */
public final class MovieDelayedTask implements Runnable {

    public final int kind;
    public final MovieActivity activity;

    public MovieDelayedTask(MovieActivity activity, int kind) {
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
                activity.page = 1;
                activity.isFirstPage = Boolean.FALSE;
                activity.isLoading = Boolean.FALSE;
                activity.isLoadingMore = Boolean.FALSE;
                activity.startPlayback();
                break;
            case 1:
                activity.loadData();
                break;
            default:
                activity.categoryAdapter.load(2);
                break;
        }
    }
}
