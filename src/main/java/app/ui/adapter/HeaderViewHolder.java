/*
 * Keeps the day header's container and title, found once by id in the constructor, so a bind can
 * update the header text without searching the layout again for its views.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Day header row (list_item_search) of ContentAdapter kind 5 (OptionsCallback 24).
 */
public final class HeaderViewHolder extends BaseViewHolder {

    public final View container;
    public final TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.search_container);
        this.titleView = itemView.findViewById(R.id.search_title);
    }
}
