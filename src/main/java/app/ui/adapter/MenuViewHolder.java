/*
 * Holds a settings menu row's name, icon and container, found once by ID at construction, so
 * HomeAdapter's bind step only sets the text, the icon and the click listener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.BaseViewHolder;
import lantevik.streambox.R;

public final class MenuViewHolder extends BaseViewHolder {

    public final TextView titleView;
    public final ImageView iconView;
    public final RelativeLayout container;

    public MenuViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.tvCatName);
        this.iconView = itemView.findViewById(R.id.ivCatIcon);
        this.container = itemView.findViewById(R.id.relLayout);
    }
}
