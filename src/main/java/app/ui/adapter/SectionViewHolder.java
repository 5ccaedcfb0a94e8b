/*
 * Wraps a section view with a public RecyclerView field for a caller to assign and fill.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BaseViewHolder;

public final class SectionViewHolder extends BaseViewHolder {
    public RecyclerView recyclerView;

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
