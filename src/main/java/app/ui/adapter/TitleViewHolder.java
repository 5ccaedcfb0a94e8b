/*
 * Caches a section title view and its card_main_area container, both found by id in the
 * constructor.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class TitleViewHolder extends app.widget.BaseViewHolder {
    public final TextView titleView;
    public final RelativeLayout container;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.section_title);
        this.container = itemView.findViewById(R.id.card_main_area);
    }
}
