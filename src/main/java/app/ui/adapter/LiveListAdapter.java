/*
 * Shows a list of PosterItems as landscape channel cards. Each bind sets the name, hides the card
 * overlay, loads the logo URL with Picasso or falls back to a local placeholder, and puts a new
 * OptionsCallback on the card container. items is read directly and never copied, so the owner
 * must notify the adapter after changing that list for the change to show.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.ui.listeners.ContextHolder;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import items.PosterItem;

import lantevik.streambox.R;

/**
 * Row of channel cards (card_channel_landscape, ChannelViewHolder) with their logo and name. A
 * click goes to OptionsCallback 13, which hands the position to the screen held by callback.
 */
public final class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;
    public final ContextHolder callback;

    public LiveListAdapter(List items, ContextHolder callback) {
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
        View view = LayoutInflater2.inflate(parent, R.layout.card_channel_landscape, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        PosterItem item = (PosterItem) items.get(position);
        channelHolder.titleView.setText(item.name);
        // Set on every bind because a recycled holder keeps whatever visibility it had for its
        // previous row.
        channelHolder.overlay.setVisibility(View.GONE);
        // A null or empty URL skips Picasso and shows the logo drawable; a given URL shows the
        // placeholder colour while loading and again if the download fails.
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            Picasso.get().load(item.imageUrl)
                    .placeholder(R.color.bg_placeholder)
                    .error(R.color.bg_placeholder)
                    .into(channelHolder.imageView);
        } else {
            channelHolder.imageView.setImageResource(R.drawable.placeholder_logo);
        }
        // A fresh listener on each bind replaces the one the recycled holder carried for its
        // previous row.
        channelHolder.container.setOnClickListener(new OptionsCallback(13, this, channelHolder));
    }
}
