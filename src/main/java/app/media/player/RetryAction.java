/*
 * Carries a long-pressed movie poster's adapter, view holder, item and kind for the retry prompt.
 * onRetry opens the details screen of the stored item by passing the adapter's context and that
 * item to MovieCallback.openDetails.
 */
package app.media.player;

import app.ui.adapter.GridPosterViewHolder;
import app.ui.adapter.PosterAdapter;
import app.ui.listeners.MovieCallback;
import dialogs.RetryCallback;
import items.MovieItem;

/**
 * Retry callback of a long-pressed movie poster (PosterAdapter, kind 10): retry opens the movie's
 * details.
 */
public final class RetryAction implements RetryCallback {

    public final int kind;
    public final PosterAdapter adapter;
    public final GridPosterViewHolder holder;
    public final MovieItem item;

    public RetryAction(PosterAdapter adapter, GridPosterViewHolder holder, MovieItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onRetry() {
        MovieCallback.openDetails(adapter.context, item);
    }
}
