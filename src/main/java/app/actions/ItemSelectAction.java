package app.actions;

import app.ui.adapter.ContentAdapter;
import app.ui.listeners.CallbackDispatcher;
import dialogs.RetryCallback;

/**
 * Retry callback of a long-pressed user card (ContentAdapter kind 6): retry signs in as the user
 * at position again, as a click on the card does.
 */
public final class ItemSelectAction implements RetryCallback {

    public final int kind;
    public final Object adapter;
    public final int position;

    public ItemSelectAction(Object adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onRetry() {
        ((CallbackDispatcher) ((ContentAdapter) adapter).options).selectPosition(position);
    }
}
