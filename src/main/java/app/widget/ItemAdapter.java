package app.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are BaseViewHolder. Subclasses pick the layout and binding.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public ItemAdapter() {
        super();
    }
}
