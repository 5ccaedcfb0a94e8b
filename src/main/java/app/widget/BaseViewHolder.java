package app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder type of the app's ItemAdapter lists (ContentAdapter, HomeAdapter, PosterAdapter).
 * The click listeners read the row through getPosition().
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
