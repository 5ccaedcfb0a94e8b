/*
 * Lists ChannelItem names in item_list_row rows. visibleItems and allItems start as the same list.
 * ItemFilter in mode 0 reads allItems as the full set and replaces visibleItems with the filtered
 * result. Each row's container click goes to an OptionsCallback of kind 7 with the bound item.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import items.ChannelItem;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;

import java.util.ArrayList;
import java.util.List;

import lantevik.streambox.R;

public final class ItemListAdapter extends RecyclerView.Adapter {

    public List visibleItems;
    public final List allItems;
    public final boolean showPlaceholder;
    public final OnItemClickHandler clickHandler;
    /**
     * Not assigned anywhere in this class.
     */
    public ItemFilter filter;

    public ItemListAdapter(boolean showPlaceholder, ArrayList list, OnItemClickHandler clickHandler) {
        this.showPlaceholder = showPlaceholder;
        this.visibleItems = list;
        this.allItems = list;
        this.clickHandler = clickHandler;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageTitleViewHolder viewHolder = (ImageTitleViewHolder) holder;
        final ChannelItem item = (ChannelItem) visibleItems.get(position);

        viewHolder.titleView.setText(item.name);
        // When false, the image view is left as inflated or as it was last bound.
        if (showPlaceholder) {
            viewHolder.imageView.setImageResource(R.drawable.ic_list_item);
        }

        viewHolder.container.setOnClickListener(
                new OptionsCallback(7, this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.item_list_row, parent, false);
        return new ImageTitleViewHolder(view);
    }

}
