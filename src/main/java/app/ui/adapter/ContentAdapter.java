/*
 * Drives one RecyclerView adapter class for seven different lists, and the kind value each
 * constructor fixes picks the list's shape: landscape channel cards (0), numbered live channels
 * (1), numbered episodes (2), section titles (3), a menu list (4), upper-cased search headers (5)
 * and playlist cards (6, through the default branches). The constructors load the same four Object
 * fields with different roles per kind. getItemCount, onCreateViewHolder and onBindViewHolder cast
 * those fields back through the same kind switch, so a field's content and its cast must stay in
 * step. Most kinds highlight the row whose position equals stateIndex: that row gets white text
 * and, on a TV box, focus, while the other rows stay gray.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.compat.ColorCompat;
import database.FavoritesRepo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import items.EpisodeItem;
import app.model.ListItem;
import app.model.PlaylistItem;
import items.PosterItem;
import app.model.TitleItem;
import app.ui.listeners.OptionsCallback;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.EpisodePlayListener;
import app.ui.listeners.ItemListener;
import app.ui.listeners.LivePlayerVisibilityListener;
import app.ui.listeners.PlaybackListener;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.SignInActivity;

public final class ContentAdapter extends ItemAdapter {

    /**
     * Selects the list shape and is set once per constructor; every switch below reads it. Any
     * value outside 0 to 5 falls to the playlist-card branches.
     */
    public final int kind;

    /**
     * Holds a Context for kinds 0, 3, 5 and 6, the player activity for kinds 1 and 2, and the menu
     * list itself for kind 4. onBindViewHolder casts it back per kind.
     */
    public final Object source;
    /**
     * Holds the item list for every kind except 4, where it holds the CallbackDispatcher instead.
     */
    public final Object items;
    /**
     * Holds the kind's listener, except for kind 4, where it holds the TV-box Boolean that forms
     * the second half of that kind's focus check.
     */
    public final Object options;
    /**
     * Holds the TV-box result for kinds 0 to 3 and 5, false for kind 4 and a FavoritesRepo for
     * kind 6. Most binds test it with Boolean.TRUE.equals, so anything that is not Boolean.TRUE
     * counts as no focus.
     */
    public Object currentFocus;
    /**
     * Position of the highlighted row; a negative value highlights nothing. Kind 5 starts it at
     * the last position, and kind 6 reuses it as the card's square size in pixels.
     */
    public int stateIndex;

    /**
     * Kind 1: a numbered live channel list tied to the live player activity, with row 0
     * highlighted first.
     */
    public ContentAdapter(ExoPlayerLiveActivity activity, List<PosterItem> items, LivePlayerVisibilityListener listener) {
        super();
        this.kind = 1;
        this.source = activity;
        this.items = items;
        this.stateIndex = 0;
        this.options = listener;
        // The TV-box check runs once here; binding reads the stored result and does not ask again.
        this.currentFocus = DeviceUtils.isTvBox(activity);
    }

    /**
     * Kind 2: a numbered episode list inside the player activity, with row 0 highlighted first.
     */
    public ContentAdapter(ExoPlayerActivity activity, List<EpisodeItem> items, PlaybackListener listener) {
        super();
        this.kind = 2;
        this.source = activity;
        this.items = items;
        this.stateIndex = 0;
        this.options = listener;
        this.currentFocus = DeviceUtils.isTvBox(activity);
    }

    /**
     * Kind 3: section titles, with row 0 highlighted first.
     */
    public ContentAdapter(Context context, ArrayList<TitleItem> sections, EpisodePlayListener listener) {
        super();
        this.kind = 3;
        this.source = context;
        this.items = sections;
        this.stateIndex = 0;
        this.options = listener;
        this.currentFocus = DeviceUtils.isTvBox(context);
    }

    /**
     * Kind 4 shifts the roles: the list goes into source, the dispatcher into items and the TV
     * flag into options. currentFocus starts false, so binding requests focus only after
     * currentFocus is set to true. getItemCount casts source to ArrayList, so the list passed here
     * must be an ArrayList.
     */
    public ContentAdapter(SignInActivity activity, List<? extends ListItem> playlists, CallbackDispatcher listener) {
        super();
        this.kind = 4;
        this.source = playlists;
        this.items = listener;
        this.stateIndex = 0;
        this.currentFocus = false;
        this.options = DeviceUtils.isTvBox(activity);
    }

    /**
     * Kind 0: landscape channel cards. The trailing byte is never read; it only tells this
     * overload apart from the kind 6 constructor, whose parameters have the same erasure without
     * it.
     */
    public ContentAdapter(Context context, ArrayList<PosterItem> items, CallbackDispatcher listener, byte unused) {
        super();
        this.kind = 0;
        this.source = context;
        this.items = items;
        this.stateIndex = 0;
        this.options = listener;
        this.currentFocus = DeviceUtils.isTvBox(context);
    }

    /**
     * Kind 5: search headers, which start highlighted on the last entry instead of the first.
     */
    public ContentAdapter(Context context, ArrayList<TitleItem> searchItems, ItemListener listener) {
        super();
        this.kind = 5;
        this.items = searchItems;
        this.source = context;
        this.options = listener;
        this.currentFocus = DeviceUtils.isTvBox(context);
        // With items present, the highlight starts on the last one; for example, 4 headers give
        // stateIndex 3. A null or empty list falls back to 1.
        if (searchItems != null && !searchItems.isEmpty()) {
            this.stateIndex = searchItems.size() - 1;
        } else {
            this.stateIndex = 1;
        }
    }

    /**
     * Kind 6: playlist cards with no highlight. stateIndex carries the card size from
     * DeviceUtils.getColumnWidth, and currentFocus carries a FavoritesRepo.
     */
    public ContentAdapter(Context context, ArrayList<PlaylistItem> items, CallbackDispatcher listener) {
        super();
        this.kind = 6;
        this.items = items;
        this.options = listener;
        this.source = context;
        this.currentFocus = new FavoritesRepo(context);
        this.stateIndex = DeviceUtils.getColumnWidth(context, 6, 0);
    }

    /**
     * Every kind counts the items list except kind 4, whose list sits in source and must be an
     * ArrayList for the cast to succeed.
     */
    @Override
    public int getItemCount() {
        switch (kind) {
            case 0 -> {
                return ((List<?>) items).size();
            }
            case 1 -> {
                return ((List<?>) items).size();
            }
            case 2 -> {
                return ((List<?>) items).size();
            }
            case 3 -> {
                return ((List<?>) items).size();
            }
            case 4 -> {
                return ((ArrayList<?>) source).size();
            }
            case 5 -> {
                return ((List<?>) items).size();
            }
            default -> {
                return ((List<?>) items).size();
            }
        }
    }

    /**
     * Kinds 3, 4 and 5 use the position itself as the item ID; the other kinds defer to
     * ItemAdapter.
     */
    @Override
    public long getItemId(int position) {
        switch (kind) {
            case 3:
                return position;
            case 4:
                return position;
            case 5:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * Inflates one layout per kind and ignores the view type, so every row in a given adapter
     * shares one holder type. Kinds 1 and 2 wire their holder fields here; the other holders
     * receive only the view.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (kind) {
            case 0 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.card_channel_landscape, viewGroup, false);
                return new ChannelViewHolder(view);
            }
            case 1 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.list_item_live, viewGroup, false);
                LiveViewHolder holder = new LiveViewHolder(view);
                holder.numberView = view.findViewById(R.id.tv_no);
                holder.imageView = view.findViewById(R.id.binder_img);
                holder.titleView = view.findViewById(R.id.binder_title);
                holder.container = view.findViewById(R.id.container);
                return holder;
            }
            case 2 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.list_item_series, viewGroup, false);
                EpisodeViewHolder holder = new EpisodeViewHolder(view);
                holder.imageView = view.findViewById(R.id.iv_episode);
                holder.numberView = view.findViewById(R.id.tv_episode_no);
                holder.titleView = view.findViewById(R.id.tv_episode_title);
                holder.container = view.findViewById(R.id.ll_episode);
                return holder;
            }
            case 3 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.list_item_section, viewGroup, false);
                return new TitleViewHolder(view);
            }
            case 4 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.list_item_menu, viewGroup, false);
                return new ListViewHolder(view);
            }
            case 5 -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.list_item_search, viewGroup, false);
                return new HeaderViewHolder(view);
            }
            default -> {
                View view = LayoutInflater2.inflate(viewGroup, R.layout.card_providers_portrait, viewGroup, false);
                return new DetailedViewHolder(view);
            }
        }
    }

    /**
     * Casts the holder and the fields back to what onCreateViewHolder and the constructor of the
     * same kind produced, so a holder created for another kind would fail with ClassCastException.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (kind) {
        // Landscape channel card: loads the logo, sets the title and marks the selected card with
        // white text and a visible overlay.
        case 0 -> {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            Context context = (Context) source;
            PosterItem channel = ((List<PosterItem>) items).get(position);

            try {
                String imageUrl = channel.imageUrl;
                // A non-empty URL loads through Picasso, decoded at 300x300 and center-cropped,
                // with the placeholder color shown both while loading and on error. A null or
                // empty URL shows the logo placeholder at once. Exceptions while starting the load
                // are swallowed, so the title and listener still get bound.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.resize(300, 300);
                    request.centerCrop();
                    request.noFade();
                    request.placeholder(R.color.bg_placeholder);
                    request.error(R.color.bg_placeholder);
                    request.into(channelHolder.imageView, null);
                } else {
                    channelHolder.imageView.setImageResource(R.drawable.placeholder_logo);
                }
            } catch (Exception e) {
            }

            TextView titleTextView = channelHolder.titleView;
            View containerLayout = channelHolder.container;
            View overlayLayout = channelHolder.overlay;

            titleTextView.setText(channel.title);

            containerLayout.setOnClickListener(new OptionsCallback(9, this, channelHolder));

            // Three outcomes: with no highlight (negative stateIndex) or on another row, the text
            // is gray and the overlay hidden. The matching row gets white text and the overlay,
            // and focus only when currentFocus is Boolean.TRUE. Each branch sets both color and
            // visibility because a recycled holder keeps whatever its last binding left.
            if (stateIndex > -1) {
                if (stateIndex == position) {
                    if (Boolean.TRUE.equals(this.currentFocus)) {
                        containerLayout.requestFocus();
                    }
                    titleTextView.setTextColor(ColorCompat.getColor(context, R.color.white));
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setTextColor(ColorCompat.getColor(context, R.color.gray));
                    overlayLayout.setVisibility(View.GONE);
                }
            } else {
                titleTextView.setTextColor(ColorCompat.getColor(context, R.color.gray));
                overlayLayout.setVisibility(View.GONE);
            }
        }
        // Live channel row: the same logo handling as kind 0, plus a 1-based number. The click
        // callback also receives the channel item.
        case 1 -> {
            LiveViewHolder liveHolder = (LiveViewHolder) holder;
            ExoPlayerLiveActivity liveAct = (ExoPlayerLiveActivity) source;
            PosterItem channel = ((List<PosterItem>) items).get(position);

            try {
                String imageUrl = channel.imageUrl;
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.resize(300, 300);
                    request.centerCrop();
                    request.noFade();
                    request.placeholder(R.color.bg_placeholder);
                    request.error(R.color.bg_placeholder);
                    request.into(liveHolder.imageView, null);
                } else {
                    liveHolder.imageView.setImageResource(R.drawable.placeholder_logo);
                }
            } catch (Exception e) {
            }

            // Add 1 to position and assign to the number variable
            int number = 1;
            // The loop runs position times, so number ends at position + 1: position 0 shows 1,
            // and position 4 shows 5.
            for (int i = 1; i < position + 1; i++) {
                number++;
            }

            TextView numberTextView = liveHolder.numberView;
            View containerLayout = liveHolder.container;
            TextView titleTextView = liveHolder.titleView;

            numberTextView.setText(String.valueOf(number));
            titleTextView.setText(channel.title);

            containerLayout.setOnClickListener(new OptionsCallback(this, channel, liveHolder, 10));

            // Same highlight rule as kind 0, applied to both the number and the title; this layout
            // has no overlay to toggle.
            if (stateIndex > -1) {
                if (stateIndex == position) {
                    if (Boolean.TRUE.equals(this.currentFocus)) {
                        containerLayout.requestFocus();
                    }
                    numberTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.white));
                    titleTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.white));
                } else {
                    numberTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.gray));
                    titleTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.gray));
                }
            } else {
                numberTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.gray));
                titleTextView.setTextColor(ColorCompat.getColor(liveAct, R.color.gray));
            }
        }
        // Episode row: thumbnails load without noFade and fall back to the video thumbnail
        // drawable rather than a color.
        case 2 -> {
            EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
            ExoPlayerActivity episodeAct = (ExoPlayerActivity) source;
            EpisodeItem episode = ((List<EpisodeItem>) items).get(position);

            try {
                String imageUrl = episode.imageUrl;
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.resize(300, 300);
                    request.centerCrop();
                    request.placeholder(R.drawable.video_thumb);
                    request.error(R.drawable.video_thumb);
                    request.into(episodeHolder.imageView, null);
                } else {
                    episodeHolder.imageView.setImageResource(R.drawable.video_thumb);
                }
            } catch (Exception e) {
            }

            // 1-based label; for example, position 2 shows 3.
            int number = position + 1;

            TextView numberTextView = episodeHolder.numberView;
            TextView titleTextView = episodeHolder.titleView;

            numberTextView.setText(String.valueOf(number));
            titleTextView.setText(episode.title);

            episodeHolder.container.setOnClickListener(new OptionsCallback(this, episode, episodeHolder, 14));

            if (stateIndex > -1) {
                // On the highlighted row, focus goes to the title view, not to the container as in
                // the other kinds.
                if (stateIndex == position) {
                    if (Boolean.TRUE.equals(this.currentFocus)) {
                        titleTextView.requestFocus();
                    }
                    numberTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.white));
                    titleTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.white));
                } else {
                    numberTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.gray));
                    titleTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.gray));
                }
            } else {
                numberTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.gray));
                titleTextView.setTextColor(ColorCompat.getColor(episodeAct, R.color.gray));
            }
        }
        // Section title row: text only, gray unless its position equals stateIndex.
        case 3 -> {
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                Context titleContext = (Context) source;
                TitleItem section = ((List<TitleItem>) items).get(position);

                TextView titleTextView = titleHolder.titleView;
                titleTextView.setText(section.title);

                View containerLayout = titleHolder.container;
                containerLayout.setOnClickListener(new OptionsCallback(20, this, titleHolder));

                if (stateIndex > -1) {
                    if (stateIndex == position) {
                        if (Boolean.TRUE.equals(this.currentFocus)) {
                            containerLayout.requestFocus();
                        }
                        titleTextView.setTextColor(ColorCompat.getColor(titleContext, R.color.white));
                    } else {
                        titleTextView.setTextColor(ColorCompat.getColor(titleContext, R.color.gray));
                    }
                } else {
                    titleTextView.setTextColor(ColorCompat.getColor(titleContext, R.color.gray));
                }
            }
        // Menu row: the list comes from source, and a visible icon marks the selected row instead
        // of a text color.
        case 4 -> {
                ListViewHolder listHolder = (ListViewHolder) holder;
                TextView titleTextView = listHolder.titleView;
                View containerLayout = listHolder.container;
                ImageView iconImageView = listHolder.iconView;
                ListItem item = ((ArrayList<ListItem>) source).get(position);

                titleTextView.setText(item.title);
                if (stateIndex > -1) {
                    if (stateIndex == position) {
                        // Both fields are unboxed here, so both must hold non-null Booleans. Focus
                        // is requested only when both are true, and the constructor starts
                        // currentFocus at false.
                        if ((Boolean) this.currentFocus && (Boolean) this.options) {
                            containerLayout.requestFocus();
                        }
                        iconImageView.setVisibility(View.VISIBLE);
                    } else {
                        iconImageView.setVisibility(View.GONE);
                    }
                } else {
                    iconImageView.setVisibility(View.GONE);
                }
                containerLayout.setOnClickListener(new OptionsCallback(23, this, listHolder));
            }
        // Search header row: the title is upper-cased with the default locale, so "movies" shows
        // as "MOVIES". The title must be non-null.
        case 5 -> {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            Context headerContext = (Context) source;
            TitleItem section = ((List<TitleItem>) items).get(position);

            TextView titleTextView = headerHolder.titleView;
            View containerLayout = headerHolder.container;

            titleTextView.setText(section.title.toUpperCase());

            containerLayout.setOnClickListener(new OptionsCallback(24, this, headerHolder));

            if (stateIndex > -1) {
                if (stateIndex == position) {
                    if (Boolean.TRUE.equals(this.currentFocus)) {
                        containerLayout.requestFocus();
                    }
                    titleTextView.setTextColor(ColorCompat.getColor(headerContext, R.color.white));
                } else {
                    titleTextView.setTextColor(ColorCompat.getColor(headerContext, R.color.gray));
                }
            } else {
                titleTextView.setTextColor(ColorCompat.getColor(headerContext, R.color.gray));
            }
        }
        // Playlist card for kind 6: a type label, a square background image, a first-letter badge
        // and the name. The left and right halves each get their own click and long-click
        // handlers.
        default -> {
            DetailedViewHolder detailHolder = (DetailedViewHolder) holder;
            PlaylistItem item = ((List<PlaylistItem>) items).get(position);

            TextView typeView;
            View leftSection, rightSection;
            TextView letterView;
            ImageHelperView imageHelperView;

            // item.type must be non-null, since a switch on a null String throws
            // NullPointerException. Any type other than the three listed leaves the label empty.
            String sourceType = item.type;
            String playlistName = item.name;
            String playlistTypeText = "";

            // Switch based on the playlist type to set the appropriate display text
            switch (sourceType) {
                case "stream" -> playlistTypeText = "1-stream";
                case "xui" -> playlistTypeText = "Xtream Codes / Xui";
                case "playlist" -> playlistTypeText = "M3U Playlist";
            }

            typeView = detailHolder.detailView;
            leftSection = detailHolder.leftContainer;
            rightSection = detailHolder.rightContainer;
            letterView = detailHolder.subtitleView;
            imageHelperView = detailHolder.imageView;

            // The image is sized from stateIndex, so 300 gives a 300x300 square. The background
            // index is position % 7, so position 9 uses the third drawable.
            typeView.setText(playlistTypeText);
            // Size the image as a square of the column width
            imageHelperView.setLayoutParams(new RelativeLayout.LayoutParams(this.stateIndex, this.stateIndex));
            // Cycle through the seven background images
            imageHelperView.setImageResource(new int[]{R.drawable.bg_playlist_card_1, R.drawable.bg_playlist_card_2,
                    R.drawable.bg_playlist_card_3, R.drawable.bg_playlist_card_4, R.drawable.bg_playlist_card_5,
                    R.drawable.bg_playlist_card_6, R.drawable.bg_playlist_card_7}[position % 7]);

            // playlistName must be non-null. A non-empty name shows its upper-cased first
            // character, so "movies" shows "M". An empty name clears the letter, so a recycled
            // card keeps none from before.
            if (!playlistName.isEmpty()) {
                String firstLetterOfPlaylist = String.valueOf(playlistName.toUpperCase().charAt(0));
                letterView.setText(firstLetterOfPlaylist);
            } else {
                letterView.setText("");
            }

            detailHolder.titleView.setText(playlistName);

            // Right-section handlers are built with 0 and left-section handlers with 1. Both get
            // the same adapter and holder, so the handlers differ only by that value.
            rightSection.setOnClickListener(new ClickHandler(this, detailHolder, 0));
            rightSection.setOnLongClickListener(new LongClickHandler(this, detailHolder, 0));

            leftSection.setOnClickListener(new ClickHandler(this, detailHolder, 1));
            leftSection.setOnLongClickListener(new LongClickHandler(this, detailHolder, 1));
        }
        }
    }
}
