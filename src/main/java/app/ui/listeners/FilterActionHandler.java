package app.ui.listeners;

import app.ui.adapter.PositionSelectListener;

import lantevik.streambox.activity.FilterActivity;

/**
 * Category row of FilterActivity (kind 2): the picked category's list loads from its first page.
 */
public final class FilterActionHandler implements PositionSelectListener {

    public final int kind;
    public final FilterActivity activity;

    public FilterActionHandler(FilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int originalIndex) {
        activity.selectCategory(originalIndex);
    }
}
