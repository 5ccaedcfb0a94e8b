package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.BaseViewHolder;

/**
 * Text card (home_about) of HomeAdapter kind 2 (OptionsCallback 17); HomeAdapter fills the fields
 * right after creating it.
 */
public final class InfoViewHolder extends BaseViewHolder {

    public View container;
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;

    public InfoViewHolder(View itemView) {
        super(itemView);
    }
}
