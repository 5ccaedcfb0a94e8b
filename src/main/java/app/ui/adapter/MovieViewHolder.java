/*
 * Holds the container, poster image and title of one home poster card, found by id once when the
 * holder is made, so each bind reaches them directly without searching the layout again.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Poster card (item_android) of HomeAdapter kind 1 (OptionsCallback 16).
 */
public final class MovieViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageHelperView imageView;
    public final TextView titleView;

    public MovieViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.android_container);
        this.imageView = itemView.findViewById(R.id.android_image);
        this.titleView = itemView.findViewById(R.id.android_title);
    }
}
