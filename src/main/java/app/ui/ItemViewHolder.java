/*
 * Holds the title, subtitle and icon views of one row in the player settings sheet list. Clicks on
 * the row go to SheetRowClickListener kind 2, built from this holder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.util.Util;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final PlayerSheet adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public ItemViewHolder(PlayerSheet adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Below API 26 the row view is made focusable explicitly, so it can still take focus on
        // those versions.
        if (Util.SDK_INT < 26) {
            view.setFocusable(true);
        }
        this.titleView = (TextView) view.findViewById(R.id.exo_title);
        this.subtitleView = (TextView) view.findViewById(R.id.exo_subtitle);
        this.iconView = (ImageView) view.findViewById(R.id.exo_icon);
        view.setOnClickListener(new SheetRowClickListener(this, 2));
    }

}
