package app.ui.listeners;

import dialogs.SortCallback;

import lantevik.streambox.activity.SeriesActivity;

/**
 * Sort callback of the series list (kind 4): after a new series order the chosen category loads
 * again from its first page.
 */
public final class SeriesActionCallback implements SortCallback {

    public final int kind;
    public final SeriesActivity activity;

    public SeriesActionCallback(SeriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSortChanged(int type) {
        activity.selectCategory(activity.selectedIndex);
    }
}
