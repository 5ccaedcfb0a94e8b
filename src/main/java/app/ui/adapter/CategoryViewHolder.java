/*
 * Holds the four views of a category row: the title view used off TV boxes, the TV subtitle view,
 * and the top and bottom selection lines that CategoryAdapter toggles.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final View topLine;
    public final TextView subtitleView;
    public final View bottomLine;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.category_name);
        this.topLine = itemView.findViewById(R.id.category_line_top);
        this.subtitleView = itemView.findViewById(R.id.category_name_tv);
        this.bottomLine = itemView.findViewById(R.id.category_line_bottom);
    }
}
