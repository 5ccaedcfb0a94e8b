/*
 * Holds the four views of a grid poster card: container, image, badge and title. The constructor
 * looks each one up by ID once, so PosterAdapter can reuse them on every bind without searching
 * the view again.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import app.widget.BaseViewHolder;
import lantevik.streambox.R;

/** Grid poster card. */
public final class GridPosterViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageHelperView imageView;
    public final TextView badgeView;
    public final TextView titleView;

    public GridPosterViewHolder(View view) {
        super(view);
        container  = view.findViewById(R.id.poster_container);
        imageView  = view.findViewById(R.id.iv_poster);
        badgeView  = view.findViewById(R.id.allin_rating);
        titleView  = view.findViewById(R.id.tv_title);
    }
}
