/*
 * Click handler for a category row. It marks the row selected in its CategoryAdapter and passes
 * the row's index in the adapter's full list to the adapter's listener. Kind 0 is attached to the
 * subtitle view and kind 1 to the title view, and both branches run the same steps.
 */
package app.ui.adapter;

import android.view.View;

import items.ChannelItem;

public final class CategorySelectListener implements View.OnClickListener {
    public final int kind;
    public final CategoryAdapter adapter;
    public final int position;
    public final ChannelItem item;

    public CategorySelectListener(CategoryAdapter adapter, int position, ChannelItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CategoryAdapter adapter = this.adapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                PositionSelectListener listener = adapter.listener;
                String id = item.id;

                // Searches allItems by id because position refers to the filtered list. For
                // example, if the filter shows only the third full-list item, position 0 maps to
                // index 2. The first match wins on duplicate ids, and -1 is passed on unchanged if
                // no id matches.
                int originalIndex = -1;
                for (int i = 0, allItemsLength = adapter.allItems.size(); i < allItemsLength; i++) {
                    if (id.equals(((ChannelItem) adapter.allItems.get(i)).id)) {
                        originalIndex = i;
                        break;
                    }
                }
                listener.onPositionSelected(originalIndex);
                break;
            default:
                adapter = this.adapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                listener = adapter.listener;
                id = item.id;

                // Same id lookup as kind 0, so title and subtitle clicks report the same index.
                originalIndex = -1;
                for (int i = 0, allItemsLength = adapter.allItems.size(); i < allItemsLength; i++) {
                    if (id.equals(((ChannelItem) adapter.allItems.get(i)).id)) {
                        originalIndex = i;
                        break;
                    }
                }
                listener.onPositionSelected(originalIndex);
                break;
        }
    }
}
