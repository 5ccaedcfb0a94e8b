/*
 * Holds the three views of one catch-up programme row, found by id once when the holder is made,
 * so each bind only sets the text, the dimming alpha and the click listener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Row of the catch-up programme list (item_catch_up, ChannelListAdapter); OptionsCallback 6 reads
 * its position.
 */
public final class CatchUpViewHolder extends BaseViewHolder {

    /**
     * The row's outer view; it takes both the dimming alpha and the click listener.
     */
    public final View container;
    public final TextView timeView;
    public final TextView titleView;

    public CatchUpViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.catchup_container);
        this.timeView = itemView.findViewById(R.id.catchup_time);
        this.titleView = itemView.findViewById(R.id.catchup_title);
    }
}
