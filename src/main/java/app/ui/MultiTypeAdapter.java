/*
 * A RecyclerView adapter for four lists, picked by the constructor that sets kind. Kind 0 shows
 * the player settings rows, kind 1 a poster grid loaded with Picasso, kind 2 episode rows with a
 * FavoritesRepo it creates, and kind 3 local video files. host, data, items and extras are untyped
 * slots whose contents differ per kind. getItemCount, onBindViewHolder and onCreateViewHolder each
 * switch on kind to cast them. Clicks go to SettingClickListener, EpisodeClickListener and
 * LongClickHandler with this adapter and the position, so those classes read the same slots.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EpisodeClickListener;
import app.ui.adapter.EpisodeViewHolder;
import app.ui.adapter.ImageCardViewHolder;
import app.ui.adapter.ImageInfoViewHolder;
import app.ui.adapter.LongClickHandler;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.ListenerHost;
import app.ui.listeners.PermissionCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import database.FavoritesRepo;

import java.util.ArrayList;
import java.util.List;

import items.EpisodeItem;
import model.NamedItem;
import items.PosterItem;

import lantevik.streambox.R;

import app.view.LayoutInflater2;

public final class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * Set to 0 to 3 by the constructors. The default branches handle any kind above 2 as kind 3.
     */
    public final int kind;
    public Object host;
    public Object data;
    public Object items;
    public Object extras;

    // Whether the setting row at this position is supported by the current player.
    public boolean canUseOption(int i) {
        // Casts host to PlayerSheet, so it only applies to kind 0.
        PlayerSheet playerSheet = (PlayerSheet) this.host;
        Player player = playerSheet.player;
        // With no player, every row is reported unsupported and gets collapsed when bound.
        if (player == null) {
            return false;
        }
        // Row 0 needs speed and pitch control. Row 1 needs both reading tracks and setting track
        // selection. Every other row is allowed whenever a player exists.
        if (i == 0) {
            return player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH);
        }
        return i != 1 || (player.isCommandAvailable(Player.COMMAND_GET_TRACKS) && playerSheet.player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS));
    }

    /**
     * items starts as an array of nulls as long as descriptions and holds each row's subtitle; a
     * null hides it. drawables must have at least as many entries, since binding indexes it by
     * position.
     */
    public MultiTypeAdapter(PlayerSheet playerSheet, String[] descriptions, Drawable[] drawables) {
        this.kind = 0;
        this.host = playerSheet;
        this.data = descriptions;
        this.items = new String[descriptions.length];
        this.extras = drawables;
    }

    /**
     * data and items get the same list, so SettingClickListener kind 1 searches the same list it
     * reads the clicked poster from.
     */
    public MultiTypeAdapter(ArrayList arrayList, ListenerHost listenerHost) {
        this.kind = 1;
        this.data = arrayList;
        this.items = arrayList;
        this.host = listenerHost;
    }

    /**
     * data keeps the context for string lookups while binding.
     */
    public MultiTypeAdapter(Context context, ArrayList arrayList, CallbackDispatcher callbackDispatcher) {
        this.kind = 2;
        this.items = arrayList;
        this.extras = callbackDispatcher;
        this.data = context;
        this.host = new FavoritesRepo(context);
    }

    /**
     * items and extras get the same list; SettingClickListener's default case matches paths in
     * extras.
     */
    public MultiTypeAdapter(ArrayList arrayList, PermissionCallback permissionCallback) {
        this.kind = 3;
        this.items = arrayList;
        this.extras = arrayList;
        this.data = permissionCallback;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((String[]) this.data).length;
            case 1:
                return ((List) this.data).size();
            case 2:
                return ((List) this.items).size();
            default:
                return ((List) this.items).size();
        }
    }

    @Override
    public long getItemId(int i) {
        switch (this.kind) {
            case 0:
                // Kind 0 uses the position as the item ID; the other kinds use the RecyclerView
                // default.
                return i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        switch (this.kind) {
            case 0:
                ItemViewHolder itemViewHolder = (ItemViewHolder) baseViewHolder;
                if (canUseOption(i)) {
                    // Unsupported rows are collapsed to 0 by 0 instead of being removed, so
                    // positions stay aligned with the description, subtitle and drawable arrays.
                    itemViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    itemViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                TextView textView = itemViewHolder.titleView;
                ImageView imageView = itemViewHolder.iconView;
                TextView textView2 = itemViewHolder.subtitleView;
                textView.setText(((String[]) this.data)[i]);
                String str = ((String[]) this.items)[i];
                // A rebound holder shows what its row has.
                if (str == null) {
                    textView2.setVisibility(View.GONE);
                } else {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(str);
                }
                Drawable drawable = ((Drawable[]) this.extras)[i];
                if (drawable == null) {
                    imageView.setVisibility(View.GONE);
                    return;
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(drawable);
                    return;
                }
            case 1:
                final ImageCardViewHolder imageCardViewHolder = (ImageCardViewHolder) baseViewHolder;
                final PosterItem posterItem = (PosterItem) ((List) this.data).get(i);
                TextView textView3 = imageCardViewHolder.titleView;
                final ImageView imageView2 = imageCardViewHolder.imageView;
                textView3.setText(posterItem.title);
                // Any exception while setting the image is caught and ignored. The title is
                // already set and the click listener below is still attached.
                try {
                    String str2 = posterItem.imageUrl;
                    // A null or empty URL shows the placeholder directly. Otherwise Picasso shows
                    // the placeholder while loading and again if loading fails.
                    if (str2 == null || str2.isEmpty()) {
                        imageView2.setImageResource(R.drawable.ic_poster_placeholder);
                    } else {
                        Picasso picasso = Picasso.get();
                        RequestCreator load = picasso.load(str2);
                        load.placeholder(R.drawable.ic_poster_placeholder);
                        load.error(R.drawable.ic_poster_placeholder);
                        load.into(imageView2, null);
                    }
                } catch (Exception unused) {
                }
                // Only this adapter and the position go to the listener, which reads the item
                // again on click.
                imageCardViewHolder.container.setOnClickListener(new SettingClickListener(this, i, 1));
                return;
            case 2:
                EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) baseViewHolder;
                EpisodeItem episodeItem = (EpisodeItem) ((List) this.items).get(i);
                String str3 = episodeItem.title;
                // The subtitle joins the localized episode string and the number, for example
                // "Episode 5".
                String str4 = ((Context) this.data).getString(R.string.episode) + " " + episodeItem.episodeNumber;
                episodeViewHolder.titleView.setText(str3);
                episodeViewHolder.subtitleView.setText(str4);
                View view = episodeViewHolder.container;
                final int i3 = 0;
                view.setOnClickListener(new EpisodeClickListener(this, episodeViewHolder, i, i3));
                // Row colours cycle through seven by position: positions 0 and 7 get lightBlue,
                // and position 6 gets lightYellow.
                int i4 = i % 7;
                episodeViewHolder.iconView.setImageResource(new int[]{R.color.lightBlue, R.color.lightGreen, R.color.lightOrange, R.color.lightPink, R.color.lightPurple, R.color.lightRed, R.color.lightYellow}[i4]);
                view.setOnLongClickListener(new LongClickHandler(this, episodeViewHolder, 2));
                return;
            default:
                ImageInfoViewHolder imageInfoViewHolder = (ImageInfoViewHolder) baseViewHolder;
                NamedItem namedItem = (NamedItem) ((List) this.items).get(i);
                String obj = namedItem.path;
                String obj2 = namedItem.name;
                // Every occurrence of the prefix is removed, so "/storage/emulated/0/Movies/a.mp4"
                // shows as "Movies/a.mp4". Other paths show in full.
                if (obj.contains("/storage/emulated/0/")) {
                    imageInfoViewHolder.subtitleView.setText(obj.replace("/storage/emulated/0/", ""));
                } else {
                    imageInfoViewHolder.subtitleView.setText(namedItem.path);
                }
                imageInfoViewHolder.titleView.setText(obj2);
                int i5 = i % 7;
                imageInfoViewHolder.imageView.setImageResource(new int[]{R.color.lightBlue, R.color.lightGreen, R.color.lightOrange, R.color.lightPink, R.color.lightPurple, R.color.lightRed, R.color.lightYellow}[i5]);
                imageInfoViewHolder.container.setOnClickListener(new SettingClickListener(this, i, 3));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                PlayerSheet playerSheet = (PlayerSheet) this.host;
                // Inflates with the sheet's context rather than the parent's.
                return new ItemViewHolder(playerSheet, LayoutInflater.from(playerSheet.getContext()).inflate(R.layout.panel_list, viewGroup, false));
            case 1:
                return new ImageCardViewHolder(LayoutInflater2.inflate(viewGroup, R.layout.adapter_video_grid, viewGroup, false));
            case 2:
                return new EpisodeViewHolder(LayoutInflater2.inflate(viewGroup, R.layout.adapter_episodes, viewGroup, false));
            default:
                // Kind 3 reuses the episode row layout with a different holder.
                return new ImageInfoViewHolder(LayoutInflater2.inflate(viewGroup, R.layout.adapter_episodes, viewGroup, false));
        }
    }
}
