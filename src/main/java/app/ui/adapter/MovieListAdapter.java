/*
 * Binds a poster grid for movies or series. The constructor fixes the kind and works out one
 * poster size from the device's column count. Each bind reads title, rating and image from
 * whichever item type sits at the position, fills the holder for the kind, sets the click target,
 * sizes both container and image, and loads the poster with Picasso or a placeholder.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.model.SeriesItem;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import items.MovieItem;
import items.PosterItem;

import lantevik.streambox.R;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.SeriesActivity;

/**
 * Poster grid of the movie list (kind 0: MovieItem, or PosterItem for a playlist login) and of
 * the series list (kind 1: series items). A click goes to clickHandler: a MovieClickCallback for
 * movies (OptionsCallback 15) and a MovieSelectCallback for series (OptionsCallback 22).
 */
public final class MovieListAdapter extends ItemAdapter {

    /**
     * 0 for movies, 1 for series; it picks the holder type and the click route, while each item's
     * own class picks which fields are read.
     */
    public final int kind;
    public final Context context;
    public final List allItems;
    /**
     * Typed Object because it is either a MovieClickCallback or a MovieSelectCallback; it is cast
     * only on the kind 0 playlist path.
     */
    public final Object clickHandler;
    public final int columnWidth;
    public final int itemHeight;

    public MovieListAdapter(MovieActivity activity, ArrayList items, MovieClickCallback clickHandler) {
        this(activity, items, clickHandler, 0);
    }

    public MovieListAdapter(SeriesActivity activity, ArrayList items, MovieSelectCallback clickHandler) {
        this(activity, items, clickHandler, 1);
    }

    private MovieListAdapter(Context context, ArrayList items, Object clickHandler, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.allItems = items;
        this.clickHandler = clickHandler;
        // Posters fill one column of the grid, which has 6 columns on a TV box and 5 elsewhere.
        this.columnWidth = DeviceUtils.getColumnWidth(context, DeviceUtils.isTvBox(context) ? 6 : 5, 0);
        // Truncated to int: for example a 210 px column gives 241.5, stored as 241 px.
        this.itemHeight = (int) (columnWidth * 1.15);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.grid_poster_card, parent, false);
        // Both kinds use the same layout, and the kind decides which holder type onBindViewHolder
        // later casts to.
        if (kind == 0) {
            return new MovieItemViewHolder(view);
        }
        return new MovieGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object item = allItems.get(position);
        String title;
        String rating;
        String image;
        // The item's class decides the fields: MovieItem and PosterItem are checked, and anything
        // else is cast to SeriesItem, so the list must hold only these three types.
        if (item instanceof MovieItem) {
            title = ((MovieItem) item).title;
            rating = ((MovieItem) item).rating;
            image = ((MovieItem) item).posterPath;
        } else if (item instanceof PosterItem) {
            title = ((PosterItem) item).name;
            // A playlist poster carries no rating, so the empty string makes showRating hide the
            // badge.
            rating = "";
            image = ((PosterItem) item).imageUrl;
        } else {
            title = ((SeriesItem) item).name;
            rating = ((SeriesItem) item).rating;
            image = ((SeriesItem) item).cover;
        }

        View container;
        ImageHelperView imageView;
        if (kind == 0) {
            MovieItemViewHolder movieHolder = (MovieItemViewHolder) holder;
            movieHolder.titleView.setText(title);
            showRating(movieHolder.ratingView, rating);
            container = movieHolder.container;
            imageView = movieHolder.imageView;
            if (item instanceof MovieItem) {
                container.setOnClickListener(new OptionsCallback(15, this, movieHolder));
            } else {
                // Playlist movies are not MovieItems, so their click goes to the callback directly.
                container.setOnClickListener(v -> ((MovieClickCallback) clickHandler).onItemClick(movieHolder.getAbsoluteAdapterPosition()));
            }
        } else {
            MovieGridViewHolder seriesHolder = (MovieGridViewHolder) holder;
            seriesHolder.titleView.setText(title);
            showRating(seriesHolder.ratingView, rating);
            container = seriesHolder.container;
            imageView = seriesHolder.imageView;
            container.setOnClickListener(new OptionsCallback(22, this, seriesHolder));
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The poster and its container both get the size fixed in the constructor, so every cell
        // keeps one size whatever image loads.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
        container.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
        // A null or empty path skips Picasso and shows the logo drawable; otherwise the
        // placeholder colour shows until loading ends and again on failure.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image)
                    .placeholder(R.color.bg_placeholder)
                    .error(R.color.bg_placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_logo);
        }
    }

    /**
     * The rating badge shows only when there is a rating.
     */
    private static void showRating(TextView ratingView, String rating) {
        // "0" counts as no rating, so such a poster shows no badge instead of a zero.
        if (rating == null || rating.isEmpty() || rating.equals("0")) {
            ratingView.setVisibility(View.GONE);
        } else {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(rating);
        }
    }
}
