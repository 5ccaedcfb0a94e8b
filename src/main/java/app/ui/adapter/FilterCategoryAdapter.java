package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.listeners.CallbackDispatcher;
import app.view.LayoutInflater2;
import items.ChannelItem;

import lantevik.streambox.R;

/**
 * Category list of FilterCategoriesActivity (item_filter_category, ItemViewHolder). Each row shows
 * whether its category is hidden (selected); a tap toggles it through ClickActionListener kind 0,
 * which reads the screen from callback.
 */
public final class FilterCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;
    public final CallbackDispatcher callback;

    public FilterCategoryAdapter(List items, CallbackDispatcher callback) {
        super();
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.item_filter_category, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ChannelItem item = (ChannelItem) items.get(position);
        itemHolder.titleView.setText(item.name);
        // The same two icons ClickActionListener swaps when the row is toggled.
        itemHolder.icon.setImageResource(item.selected ? R.drawable.ic_filter_checked : R.drawable.ic_filter_unchecked);
        itemHolder.container.setOnClickListener(new ClickActionListener(this, item, itemHolder, 0));
    }
}
