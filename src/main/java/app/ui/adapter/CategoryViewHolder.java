package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds two text views and two lines. CategoryAdapter shows only one of the text views, depending
 * on TV box mode.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final View topLine;
    public final TextView subtitleView;
    public final View bottomLine;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131362844);
        this.topLine = itemView.findViewById(2131362953);
        this.subtitleView = itemView.findViewById(2131362846);
        this.bottomLine = itemView.findViewById(2131362954);
    }
}
