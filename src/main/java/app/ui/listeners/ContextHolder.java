package app.ui.listeners;

import lantevik.streambox.activity.DetailsSeriesActivity;

/**
 * Listener of the series details lists (LiveListAdapter, OptionsCallback 13): it carries the
 * screen the click handlers act on.
 */
public class ContextHolder {

    public final DetailsSeriesActivity activity;

    public ContextHolder(DetailsSeriesActivity activity) {
        this.activity = activity;
    }
}
