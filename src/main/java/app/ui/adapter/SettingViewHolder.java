package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Settings tile with icon and title (category_row_menu), used by the settings grid
 * (ActionItemAdapter); OptionsCallback 11 reads its position.
 */
public final class SettingViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageView iconView;
    public final TextView titleView;

    public SettingViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.relLayout);
        this.iconView = itemView.findViewById(R.id.ivCatIcon);
        this.titleView = itemView.findViewById(R.id.tvCatName);
    }
}
