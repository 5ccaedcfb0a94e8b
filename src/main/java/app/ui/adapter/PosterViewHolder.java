/*
 * Wraps a poster item view. The constructor does not set imageView or container; they stay null
 * until assigned.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends app.widget.BaseViewHolder {
    public ImageHelperView imageView;
    public RelativeLayout container;

    public PosterViewHolder(View itemView) {
        super(itemView);
    }
}
