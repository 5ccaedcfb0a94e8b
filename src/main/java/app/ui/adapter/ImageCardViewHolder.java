package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up the same three view ids as ImageTitleViewHolder, so its layout must define all three.
 */
public final class ImageCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView imageView;
    public final RelativeLayout container;

    public ImageCardViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131362843);
        this.imageView = itemView.findViewById(2131362227);
        this.container = itemView.findViewById(2131362637);
    }
}
