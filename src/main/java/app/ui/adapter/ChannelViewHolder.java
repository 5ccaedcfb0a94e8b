/*
 * Caches the logo, name, container and selection-overlay views of a channel row. They are looked
 * up by id once, when the holder is built, so binding code does not search the view tree again.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class ChannelViewHolder extends app.widget.BaseViewHolder {
    public final RelativeLayout container;
    public final View overlay;
    public final TextView titleView;
    public final ImageView imageView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.channel_logo);
        this.titleView = itemView.findViewById(R.id.channel_name);
        this.container = itemView.findViewById(R.id.channel_container);
        this.overlay = itemView.findViewById(R.id.channel_selected_overlay);
    }
}
