/*
 * Opens a retry dialog when a poster card is long-pressed. It hands the adapter, the holder and
 * the movie to a RetryAction, so the dialog's action works on that exact card.
 */
package app.ui.adapter;

import android.view.View;

import app.media.player.RetryAction;
import items.MovieItem;
import dialogs.DialogUtils;

/** Long-click listener attached to each poster card in a movie-adapter list. */
public final class MovieLongClickListener implements View.OnLongClickListener {

    public final PosterAdapter adapter;
    public final GridPosterViewHolder holder;
    public final MovieItem item;

    public MovieLongClickListener(PosterAdapter adapter, GridPosterViewHolder holder, MovieItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        DialogUtils.showRetryDialog(adapter.context,
                new RetryAction(adapter, holder, item, 10));
        // Returning false leaves the long press unconsumed, so on touch Android can still deliver
        // the normal click when the finger lifts.
        return false;
    }
}
