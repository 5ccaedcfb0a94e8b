/*
 * Case-insensitive substring filter over item names, shared by three adapter types and chosen by
 * mode: 0 for ItemListAdapter, 1 for CategoryAdapter, and 2 or any other value for
 * MultiTypeAdapter. performFiltering builds the matching sublist from the adapter's source list.
 * publishResults stores that sublist in the adapter's shown list and redraws. An empty constraint
 * returns the source list object itself, not a copy, which restores the unfiltered view. Mode 1
 * also turns the adapter's focusOnSelect off while a search is active and back on when the search
 * is cleared.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import items.ChannelItem;
import model.NamedItem;
import items.PosterItem;
import app.ui.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ItemFilter extends android.widget.Filter {

    /**
     * Must match the type of source, because every branch casts source to the adapter type of its
     * mode.
     */
    public final int mode;
    public final RecyclerView.Adapter source;

    public ItemFilter(RecyclerView.Adapter source, int mode) {
        super();
        this.mode = mode;
        this.source = source;
    }

    /**
     * Called by Filter on a background thread. The mode chooses which adapter list is searched.
     */
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (mode) {
            case 0:
                return filterItems(constraint);
            case 1:
                return filterGroups(constraint);
            case 2:
                return filterEntries(constraint);
            default:
                return filterCustom(constraint);
        }
    }

    private FilterResults filterItems(CharSequence constraint) {
        // Both the constraint and each name are lower-cased, so "news" matches "World NEWS".
        String search = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if (!search.toString().isEmpty()) {
            ArrayList<ChannelItem> filtered = new ArrayList<>();
            // Searches allItems, the full list, so a narrower search is not limited by an earlier
            // filtered result.
            int size = ((ItemListAdapter) source).allItems.size();

            for (int i = 0; i < size; i++) {
                if (((ChannelItem) ((ItemListAdapter) source).allItems.get(i))
                        .name.toLowerCase().contains(search)) {
                    filtered.add((ChannelItem) ((ItemListAdapter) source).allItems.get(i));
                }
            }

            result.count = filtered.size();
            result.values = filtered;
        } else {
            synchronized (this) {
                // The adapter gets back the same list object it keeps as allItems.
                result.values = ((ItemListAdapter) source).allItems;
                result.count = ((ItemListAdapter) source).allItems.size();
            }
        }

        return result;
    }

    private FilterResults filterGroups(CharSequence constraint) {
        String search = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if (!search.toString().isEmpty()) {
            ArrayList<ChannelItem> filtered = new ArrayList<>();
            int size = ((CategoryAdapter) source).allItems.size();

            for (int i = 0; i < size; i++) {
                if (((ChannelItem) ((CategoryAdapter) source).allItems.get(i))
                        .name.toLowerCase().contains(search)) {
                    filtered.add((ChannelItem) ((CategoryAdapter) source).allItems.get(i));
                }
            }

            result.count = filtered.size();
            result.values = filtered;

            ((CategoryAdapter) source).focusOnSelect = false;
        } else {
            synchronized (this) {
                result.values = ((CategoryAdapter) source).allItems;
                result.count = ((CategoryAdapter) source).allItems.size();
            }

            ((CategoryAdapter) source).focusOnSelect = true;
        }

        return result;
    }

    private FilterResults filterEntries(CharSequence constraint) {
        String search = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if (!search.toString().isEmpty()) {
            ArrayList<PosterItem> filtered = new ArrayList<>();
            // Mode 2 searches the adapter's items list and treats each entry as a PosterItem.
            int size = ((List) ((MultiTypeAdapter) source).items).size();

            for (int i = 0; i < size; i++) {
                if (((PosterItem) ((List) ((MultiTypeAdapter) source).items).get(i))
                        .name.toLowerCase().contains(search)) {
                    filtered.add((PosterItem) ((List) ((MultiTypeAdapter) source).items).get(i));
                }
            }

            result.count = filtered.size();
            result.values = filtered;
        } else {
            synchronized (this) {
                result.values = (List) ((MultiTypeAdapter) source).items;
                result.count = ((List) ((MultiTypeAdapter) source).items).size();
            }
        }

        return result;
    }

    private FilterResults filterCustom(CharSequence constraint) {
        String search = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();

        if (!search.toString().isEmpty()) {
            ArrayList<NamedItem> filtered = new ArrayList<>();
            // Other modes search the adapter's extras list and treat each entry as a NamedItem.
            int size = ((List) ((MultiTypeAdapter) source).extras).size();

            for (int i = 0; i < size; i++) {
                if (((NamedItem) ((List) ((MultiTypeAdapter) source).extras).get(i))
                        .name.toLowerCase().contains(search)) {
                    filtered.add((NamedItem) ((List) ((MultiTypeAdapter) source).extras).get(i));
                }
            }

            result.count = filtered.size();
            result.values = filtered;
        } else {
            synchronized (this) {
                result.values = (List) ((MultiTypeAdapter) source).extras;
                result.count = ((List) ((MultiTypeAdapter) source).extras).size();
            }
        }

        return result;
    }

    /**
     * Called on the UI thread by Filter. Each case replaces the adapter's shown list, then redraws
     * all rows.
     */
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (mode) {
            // After this, positions in ItemListAdapter refer to the filtered list, while allItems
            // stays untouched.
            case 0:
                ((ItemListAdapter) source).visibleItems = (ArrayList<ChannelItem>) results.values;
                ((ItemListAdapter) source).notifyDataSetChanged();
                return;
            // CategoryAdapter.selectedPosition is not adjusted here, so it keeps its numeric value
            // against the new list.
            case 1:
                ((CategoryAdapter) source).items = (ArrayList<ChannelItem>) results.values;
                ((CategoryAdapter) source).notifyDataSetChanged();
                return;
            case 2:
                ((MultiTypeAdapter) source).data = (ArrayList<PosterItem>) results.values;
                ((MultiTypeAdapter) source).notifyDataSetChanged();
                return;
            default:
                ((MultiTypeAdapter) source).items = (ArrayList<NamedItem>) results.values;
                ((MultiTypeAdapter) source).notifyDataSetChanged();
        }
    }
}
