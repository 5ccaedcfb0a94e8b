/*
 * Caches the four views of one login-mode tile, found by id once when the holder is made, so
 * binding code can reach the icon, title and badge without repeated lookups.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.BaseViewHolder;

import lantevik.streambox.R;

/**
 * Icon tile (item_lottie) of HomeAdapter kind 3, the login-mode picker (OptionsCallback 21).
 */
public final class IconViewHolder extends BaseViewHolder {

    public final View container;
    public final ImageView iconView;
    public final TextView titleView;
    /**
     * Typed as a plain View, so without a cast only its generic properties, such as visibility,
     * can be set through this field.
     */
    public final View badgeView;

    public IconViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.lottie_container);
        this.iconView = itemView.findViewById(R.id.lottie_icon);
        this.titleView = itemView.findViewById(R.id.lottie_title);
        this.badgeView = itemView.findViewById(R.id.lottie_badge);
    }
}
