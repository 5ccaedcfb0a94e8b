package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Holder of two lists: a choice of the grid dialog (GridAdapter radio form, item_grid_radio:
 * radioButton) and a station of the radio list (RadioListAdapter, item_list_row: container,
 * imageView, titleView). Views the inflated layout lacks stay null.
 */
public final class RadioViewHolder extends BaseViewHolder {

    public final RadioButton radioButton;
    public final View container;
    public final ImageView imageView;
    public final TextView titleView;

    public RadioViewHolder(View itemView) {
        super(itemView);
        this.radioButton = itemView.findViewById(R.id.radio_option);
        this.container = itemView.findViewById(R.id.item_container);
        this.imageView = itemView.findViewById(R.id.item_image);
        this.titleView = itemView.findViewById(R.id.item_title);
    }
}
