/*
 * Lists radio stations from a list of PosterItems. Each bind sets the station name, loads its logo
 * with Picasso, and puts a fresh OptionsCallback on the row container. items is used as given and
 * never copied, so the owner must notify the adapter after changing it.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import items.PosterItem;

import lantevik.streambox.R;

/**
 * Radio stations (item_list_row, RadioViewHolder) with their logo and name. callback holds the
 * RadioActivity; a click goes to OptionsCallback 18, which plays the station.
 */
public final class RadioListAdapter extends ItemAdapter {

    public final List items;
    public final CallbackDispatcher callback;

    public RadioListAdapter(List items, CallbackDispatcher callback) {
        super();
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.item_list_row, parent, false);
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RadioViewHolder radioHolder = (RadioViewHolder) holder;
        PosterItem item = (PosterItem) items.get(position);
        radioHolder.titleView.setText(item.name);
        // The placeholder logo serves as the loading image, the error image and the image for a
        // null or empty URL, so a row never shows an empty logo slot.
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            Picasso.get().load(item.imageUrl)
                    .placeholder(R.drawable.placeholder_logo)
                    .error(R.drawable.placeholder_logo)
                    .into(radioHolder.imageView);
        } else {
            radioHolder.imageView.setImageResource(R.drawable.placeholder_logo);
        }
        // Replaced on every bind, so a recycled holder never keeps the listener of the station it
        // showed before.
        radioHolder.container.setOnClickListener(new OptionsCallback(18, this, radioHolder));
    }
}
