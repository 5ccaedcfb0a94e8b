package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a title and its container. The container id is the same one DetailedViewHolder uses for
 * rightContainer.
 */
public final class TitleViewHolder extends app.widget.BaseViewHolder {
    public final TextView titleView;
    public final RelativeLayout container;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131362928);
        this.container = itemView.findViewById(2131362664);
    }
}
