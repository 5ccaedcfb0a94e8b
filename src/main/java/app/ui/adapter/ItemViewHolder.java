package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a selectable row. ClickActionListener swaps its icon between two images when the
 * row's item is toggled.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView icon;
    public final RelativeLayout container;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131362847);
        this.icon = itemView.findViewById(2131362229);
        this.container = itemView.findViewById(2131362639);
    }
}
