package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up the row's child views once, when the holder is created. findViewById returns null for
 * an id the inflated layout lacks.
 */
public final class DetailedViewHolder extends app.widget.BaseViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ImageHelperView imageView;
    public final RelativeLayout leftContainer;
    public final RelativeLayout rightContainer;

    public DetailedViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131362925);
        this.subtitleView = itemView.findViewById(2131362927);
        this.detailView = itemView.findViewById(2131362926);
        this.imageView = itemView.findViewById(2131362233);
        this.leftContainer = itemView.findViewById(2131362663);
        this.rightContainer = itemView.findViewById(2131362664);
    }
}
