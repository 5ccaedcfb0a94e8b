/*
 * Shows movie posters in a grid where each card is sized from a six-column width, with a height
 * 1.15 times that width. The constructor computes the sizes and the TV-box flag once. Every bind
 * applies those sizes to the image and container and loads the poster through Picasso. It then
 * attaches a long-click listener that opens a retry dialog and a click callback.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import database.FavoritesRepo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import items.MovieItem;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import app.widget.ResultHandler;
import lantevik.streambox.R;

public final class PosterAdapter extends ItemAdapter {

    public final Context context;
    /**
     * Raw list; each element must be a MovieItem, or binding throws ClassCastException.
     */
    public final List items;
    public final ResultHandler listener;
    public final Boolean tvBox;

    public final FavoritesRepo favorites;
    public final int columnWidth;
    public final int itemHeight;

    public PosterAdapter(Context context, ArrayList items, ResultHandler listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.favorites = new FavoritesRepo(this.context);
        this.columnWidth = DeviceUtils.getColumnWidth(context, 6,0);
        // Truncated to int; for example, a 300-pixel column gives 345.
        this.itemHeight = (int) (columnWidth * 1.15);
        this.tvBox = DeviceUtils.isTvBox(this.context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.grid_poster_card, parent, false);
        return new GridPosterViewHolder(view);
    }

    /**
     * Positions double as item IDs, so an item's ID changes when the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        GridPosterViewHolder posterHolder = (GridPosterViewHolder) baseHolder;
        Boolean isTvBox = this.tvBox;
        MovieItem item = (MovieItem) items.get(position);

        posterHolder.titleView.setText(item.title);

        // Hide badge
        posterHolder.badgeView.setVisibility(View.GONE);

        // Set image view with aspect ratio adjustment
        ImageHelperView imageHelper = posterHolder.imageView;
        imageHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Get the column width and item height for dynamic resizing.
        int width = this.columnWidth;
        int height = this.itemHeight;

        imageHelper.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // The image and the container take the same fixed size, which keeps every card equal in
        // the grid whatever the poster's proportions.
        posterHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        try {
            String posterUrl = item.posterPath;
            // A null or empty path shows the logo placeholder rather than the color used while
            // loading. Exceptions while setting up the load are swallowed, so the listeners below
            // still get attached.
            if (posterUrl != null && !posterUrl.isEmpty()) {
                RequestCreator request = Picasso.get().load(posterUrl);
                // TV boxes decode at the card's exact size; other devices decode at a fixed
                // 250x350 and rely on center crop to fill the card.
                request.resize(Boolean.TRUE.equals(isTvBox) ? width : 250,
                        Boolean.TRUE.equals(isTvBox) ? height : 350);
                request.centerCrop();
                request.placeholder(R.color.bg_placeholder);
                request.error(R.color.bg_placeholder);
                request.into(imageHelper, null);
            } else {
                imageHelper.setImageResource(R.drawable.placeholder_logo);
            }
        } catch (Exception e) {
        }
        // Handle long click event
        posterHolder.container.setOnLongClickListener(new MovieLongClickListener(this, posterHolder, item));
        // Handle normal click event
        posterHolder.container.setOnClickListener(new OptionsCallback(12, this, posterHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
