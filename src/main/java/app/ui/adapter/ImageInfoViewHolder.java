/*
 * Caches a row's title and subtitle text views, its cover image and its LinearLayout container,
 * each found by id once in the constructor. The cover uses the same item_cover id as
 * DetailedViewHolder.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class ImageInfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageHelperView imageView;
    public final LinearLayout container;

    public ImageInfoViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.info_title);
        this.subtitleView = itemView.findViewById(R.id.info_subtitle);
        this.imageView = itemView.findViewById(R.id.item_cover);
        this.container = itemView.findViewById(R.id.info_container);
    }
}
