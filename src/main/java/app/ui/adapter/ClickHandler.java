package app.ui.adapter;

import android.view.View;

import app.ui.listeners.CallbackDispatcher;

/**
 * Click on a saved user card (ContentAdapter kind 6). Both halves of the card (0 right, 1 left)
 * sign in as that user through the adapter's CallbackDispatcher.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final ContentAdapter adapter;
    public final DetailedViewHolder holder;

    public ClickHandler(ContentAdapter adapter, DetailedViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ((CallbackDispatcher) adapter.options).selectPosition(holder.getAbsoluteAdapterPosition());
    }
}
