/*
 * Shows category names in a RecyclerView, one row per ChannelItem, and highlights one row as
 * selected. The shown list (items) starts as the same list as allItems. The ItemFilter from
 * getFilter swaps items for a filtered list, while allItems keeps the full set. Each bound row
 * gets CategorySelectListeners that record the tapped position here and report the row's index in
 * allItems to the PositionSelectListener. On a TV box a row uses its subtitle view and bottom
 * line; elsewhere it uses the title view and top line.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.core.content.ContextCompat;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import items.ChannelItem;
import app.view.LayoutInflater2;

import java.util.ArrayList;
import java.util.List;

import lantevik.streambox.R;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Rows currently shown. ItemFilter.publishResults replaces this list, so adapter positions
     * index into it and not into allItems.
     */
    public List items;
    public final List allItems;
    public final PositionSelectListener listener;
    public final Boolean isTvBox;

    /**
     * Position in items of the highlighted row. The initial -1 matches no row, so nothing is
     * highlighted until a row is selected.
     */
    public int selectedPosition = -1;
    public ItemFilter filter;
    /**
     * The filter clears this while search text is non-empty and sets it again when the text is
     * empty. It gates requestFocus for the selected row on a TV box.
     */
    public Boolean focusOnSelect = true;

    public CategoryAdapter(Context context, ArrayList arrayList, PositionSelectListener listener){
        this.context = context;
        this.items = arrayList;
        this.allItems = arrayList;
        this.listener = listener;
        isTvBox = DeviceUtils.isTvBox(context);
    }

    /**
     * Created with mode 1 on the first call, then reused for later calls.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new ItemFilter(this, 1);
        return filter;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final ChannelItem data = (ChannelItem) items.get(position);

        // Each row shows exactly one of the two text views, chosen by device type.
        viewHolder.subtitleView.setVisibility(Boolean.TRUE.equals(isTvBox) ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setVisibility(Boolean.TRUE.equals(isTvBox) ? View.GONE : View.VISIBLE);

        String categoryName = data.name;
        // Only the displayed text changes; the ChannelItem keeps its empty name.
        if (categoryName.isEmpty()){
            categoryName = "Uncategorized";
        }

        viewHolder.subtitleView.setText(categoryName);
        // The click listeners capture the bind-time position, which is a position in the possibly
        // filtered items.
        viewHolder.subtitleView.setOnClickListener(
                new CategorySelectListener(this, position, data, 0));

        viewHolder.titleView.setText(categoryName);
        viewHolder.titleView.setOnClickListener(
                new CategorySelectListener(this, position, data, 1));

        if (selectedPosition == position) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.category_selected_text));
            viewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.category_selected_text));

            // On a TV box the selected row may take focus and shows the bottom line; elsewhere it
            // shows the top line.
            if (Boolean.TRUE.equals(isTvBox)) {
                if (Boolean.TRUE.equals(focusOnSelect)) {
                    viewHolder.subtitleView.requestFocus();
                }
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
        } else {
            // Unselected rows get the normal color with both lines hidden, which also resets views
            // recycled from a selected row.
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.category_text));
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.category_text));
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.item_category_tab, parent, false);
        return new CategoryViewHolder(view);
    }

}
