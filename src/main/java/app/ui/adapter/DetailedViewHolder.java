/*
 * Caches the views of a detailed card row: title, letter and type text views, a cover image, and
 * the left and main area containers, all found by id in the constructor. The field names do not
 * match the ids one to one: subtitleView is card_letter, detailView is card_type and
 * rightContainer is card_main_area.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class DetailedViewHolder extends app.widget.BaseViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ImageHelperView imageView;
    public final RelativeLayout leftContainer;
    public final RelativeLayout rightContainer;

    public DetailedViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.card_title);
        this.subtitleView = itemView.findViewById(R.id.card_letter);
        this.detailView = itemView.findViewById(R.id.card_type);
        this.imageView = itemView.findViewById(R.id.item_cover);
        this.leftContainer = itemView.findViewById(R.id.card_left_area);
        this.rightContainer = itemView.findViewById(R.id.card_main_area);
    }
}
