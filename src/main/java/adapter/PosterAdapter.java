/*
 * Fills the search result grid from a mixed list of PosterItem, MovieItem and SeriesItem results,
 * taking the title and image by type. Binding gives each card a fixed size from the width worked
 * out in the constructor and loads the poster with Picasso. A tap reads the holder's current
 * position and passes it to open. For a live item, open rebuilds the shared AppConfig.liveList and
 * both live positions before it starts the live player, so those statics are already set when that
 * activity opens.
 */
package adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.model.SeriesItem;
import app.ui.adapter.EpisodeClickListener;
import app.ui.adapter.GridPosterViewHolder;
import app.ui.listeners.MovieCallback;
import app.ui.listeners.SeriesCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import config.AppConfig;
import items.MovieItem;
import items.PosterItem;

import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.SearchActivity;

/**
 * Result grid of the search screen (grid_poster_card). A live channel opens the live player with
 * the live results as its channel list, a playlist movie plays at once, a movie opens its details
 * and a series its details.
 */
public final class PosterAdapter extends ItemAdapter {

    public final SearchActivity activity;
    /**
     * Raw list of PosterItem, MovieItem and SeriesItem objects; any other type reaches the
     * SeriesItem cast and fails, both when binding and when opening.
     */
    public final List items;
    public final int columnWidth;
    public final int itemHeight;

    public PosterAdapter(SearchActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
        // The search grid has six columns.
        this.columnWidth = DeviceUtils.getColumnWidth(activity, 6, 0);
        // Posters are 1.15 times as tall as wide, truncated to whole pixels, e.g. a 200 px column
        // gives 230 px.
        this.itemHeight = (int) (columnWidth * 1.15);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.grid_poster_card, parent, false);
        return new GridPosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GridPosterViewHolder posterHolder = (GridPosterViewHolder) holder;
        Object item = items.get(position);
        String title;
        String image;
        if (item instanceof PosterItem) {
            title = ((PosterItem) item).name;
            image = ((PosterItem) item).imageUrl;
        } else if (item instanceof MovieItem) {
            title = ((MovieItem) item).title;
            image = ((MovieItem) item).posterPath;
        } else {
            title = ((SeriesItem) item).name;
            image = ((SeriesItem) item).cover;
        }
        posterHolder.titleView.setText(title);
        posterHolder.badgeView.setVisibility(View.GONE);
        posterHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
        posterHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
        // A null or empty URL shows the local placeholder logo; otherwise the placeholder colour
        // shows while loading and again if the load fails.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image)
                    .placeholder(R.color.bg_placeholder)
                    .error(R.color.bg_placeholder)
                    .into(posterHolder.imageView);
        } else {
            posterHolder.imageView.setImageResource(R.drawable.placeholder_logo);
        }
        // The position is read at tap time, not captured at bind time, so the tap opens whatever
        // item the holder shows then.
        posterHolder.container.setOnClickListener(v -> open(posterHolder.getAbsoluteAdapterPosition()));
    }

    /**
     * Opens the result at position.
     */
    public void open(int position) {
        // A stale or invalid position, such as a negative one, is ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof PosterItem) {
            PosterItem posterItem = (PosterItem) item;
            if ("live".equals(posterItem.streamType)) {
                // The live player gets the live results as its channel list.
                AppConfig.liveList.clear();
                int livePosition = 0;
                // Example: results [movie, live A, series, live B] and a tap on B give liveList
                // [A, B] and position 1; the identity check finds the tapped object even when
                // another result equals it.
                for (Object result : items) {
                    if (result instanceof PosterItem && "live".equals(((PosterItem) result).streamType)) {
                        if (result == item) {
                            livePosition = AppConfig.liveList.size();
                        }
                        AppConfig.liveList.add((PosterItem) result);
                    }
                }
                AppConfig.livePosition = livePosition;
                AppConfig.livePlayPosition = livePosition;
                activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
            } else {
                EpisodeClickListener.playStream(activity, posterItem.name, posterItem.url);
            }
        } else if (item instanceof MovieItem) {
            MovieCallback.openDetails(activity, (MovieItem) item);
        } else {
            SeriesCallback.openDetails(activity, (SeriesItem) item);
        }
    }
}
