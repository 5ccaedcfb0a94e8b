/*
 * Caches the background, image, title and overlay views of a poster card. GridAdapter sizes the
 * background and image to the column width, hides the overlay, and sets the click listener on the
 * background.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class PosterCardViewHolder extends app.widget.BaseViewHolder {
    public final View background;
    public final ImageHelperView imageView;
    public final TextView titleView;
    public final LinearLayout container;

    public PosterCardViewHolder(View itemView) {
        super(itemView);
        this.background = itemView.findViewById(R.id.poster_card_bg);
        this.imageView = itemView.findViewById(R.id.poster_card_image);
        this.titleView = itemView.findViewById(R.id.poster_card_title);
        this.container = itemView.findViewById(R.id.poster_card_overlay);
    }
}
