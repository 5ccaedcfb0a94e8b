package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Episode row. MultiTypeAdapter kind 2 (adapter_episodes) uses the views found here; ContentAdapter
 * kind 2 (list_item_series) sets container, imageView, numberView and titleView itself after
 * creating it (OptionsCallback 14). It can be handed to the long-press options (ItemData).
 */
public final class EpisodeViewHolder extends BaseViewHolder implements ItemData {

    public View container;
    public ImageView iconView;
    public ImageView imageView;
    public TextView numberView;
    public TextView titleView;
    public TextView subtitleView;

    public EpisodeViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.info_container);
        this.iconView = itemView.findViewById(R.id.item_cover);
        this.titleView = itemView.findViewById(R.id.info_title);
        this.subtitleView = itemView.findViewById(R.id.info_subtitle);
    }
}
