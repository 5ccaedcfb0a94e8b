/*
 * Caches the title, check icon and container of a filter row. ClickActionListener kind 0 swaps the
 * icon between the checked and unchecked drawables.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView icon;
    public final RelativeLayout container;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.filter_title);
        this.icon = itemView.findViewById(R.id.filter_check_icon);
        this.container = itemView.findViewById(R.id.filter_container);
    }
}
