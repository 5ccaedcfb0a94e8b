package app.ui.listeners;

import lantevik.streambox.activity.CatchUpEpgActivity;

/**
 * Listener of the catch-up EPG lists: the days (ContentAdapter kind 5, OptionsCallback 24) and the
 * programmes (ChannelListAdapter, OptionsCallback 6) of CatchUpEpgActivity. It carries the screen
 * the click handlers act on.
 */
public final class OptionKeyListener implements ItemListener {

    public final CatchUpEpgActivity activity;

    public OptionKeyListener(CatchUpEpgActivity activity) {
        this.activity = activity;
    }
}
