package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * DNS chip (list_item_menu) of ContentAdapter kind 4 (OptionsCallback 23); iconView is the check
 * mark of the chosen entry.
 */
public final class ListViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageView iconView;
    public final TextView titleView;

    public ListViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.menu_container);
        this.iconView = itemView.findViewById(R.id.menu_icon);
        this.titleView = itemView.findViewById(R.id.menu_title);
    }
}
