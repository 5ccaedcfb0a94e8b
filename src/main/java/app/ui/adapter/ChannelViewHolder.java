package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a channel cell. The image, title, container and overlay views are each looked up once
 * when the holder is created.
 */
public final class ChannelViewHolder extends app.widget.BaseViewHolder {
    public final RelativeLayout container;
    public final View overlay;
    public final TextView titleView;
    public final ImageView imageView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(2131362254);
        this.titleView = itemView.findViewById(2131362879);
        this.container = itemView.findViewById(2131362643);
        this.overlay = itemView.findViewById(2131362960);
    }
}
