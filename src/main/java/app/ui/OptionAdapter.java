/*
 * Lists labelled options for a PlayerSheet, marking the row at selectedIndex as selected with a
 * visible check. On click, SettingClickListener kind 0 gets this adapter and the row position,
 * then hands the value at that position to the sheet. labels and values are parallel arrays, and
 * the row count comes from labels.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class OptionAdapter extends RecyclerView.Adapter {

    public final String[] labels;
    public final float[] values;
    public final PlayerSheet owner;
    /**
     * Starts at 0, so the first row shows as selected until the field is set.
     */
    public int selectedIndex;

    public OptionAdapter(PlayerSheet owner, String[] labels, float[] values) {
        this.owner = owner;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder holder1 = (OptionViewHolder) holder;
        if (position < labels.length) {
            holder1.titleView.setText(this.labels[position]);
        }
        // Both the selected state and the check are set on every bind, because a reused holder may
        // still carry the previous row's state.
        if (position == this.selectedIndex) {
            holder1.itemView.setSelected(true);
            holder1.checkView.setVisibility(View.VISIBLE);
        } else {
            holder1.itemView.setSelected(false);
            holder1.checkView.setVisibility(View.INVISIBLE);
        }
        holder1.itemView.setOnClickListener(new SettingClickListener(this, position, 0));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(owner.getContext())
                .inflate(R.layout.option_btn, parent, false);
        return new OptionViewHolder(view);
    }

}
