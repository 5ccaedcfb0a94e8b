/*
 * Caches the title, image and container views that ItemListAdapter binds for each item_list_row;
 * the ids match those used by ImageCardViewHolder.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class ImageTitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView imageView;
    public final RelativeLayout container;

    public ImageTitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.item_title);
        this.imageView = itemView.findViewById(R.id.item_image);
        this.container = itemView.findViewById(R.id.item_container);
    }
}
