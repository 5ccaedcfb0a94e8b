/*
 * Caches the container, poster, rating badge and title of one series poster from grid_poster_card.
 * MovieListAdapter sizes the container and poster on each bind and hides the rating badge when the
 * rating is empty or "0".
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Series poster (grid_poster_card) of MovieListAdapter; OptionsCallback 22 reads its position.
 */
public final class MovieGridViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageHelperView imageView;
    public final TextView ratingView;
    public final TextView titleView;

    public MovieGridViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.poster_container);
        this.imageView = itemView.findViewById(R.id.iv_poster);
        this.ratingView = itemView.findViewById(R.id.allin_rating);
        this.titleView = itemView.findViewById(R.id.tv_title);
    }
}
