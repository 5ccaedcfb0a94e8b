package app.ui.listeners;

import app.ui.adapter.PositionSelectListener;

import lantevik.streambox.activity.FilterPlaylistActivity;

/**
 * Callbacks of FilterPlaylistActivity. 2: a category row was picked and its list loads (a
 * restricted category asks for the password first). 3: the password check passed, or no password
 * is set, so the list loads.
 */
public final class PlaylistActionHandler implements PositionSelectListener, dialogs.EmptyCallback {

    public final int kind;
    public final FilterPlaylistActivity activity;

    public PlaylistActionHandler(FilterPlaylistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int originalIndex) {
        activity.selectCategory(originalIndex);
    }

    @Override
    public void onEmpty() {
        activity.loadData();
    }

    @Override
    public void onConfirm() {
        activity.loadData();
    }
}
