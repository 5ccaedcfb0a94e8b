/*
 * Serves five home-screen lists from one adapter class; the kind passed to the constructor picks
 * the layout, holder and item type. The kinds are player options (3), movie posters (1), an about
 * panel (2), settings menu rows (0) and image sliders (any other value). The items list is
 * untyped, so the caller must pass elements of the type that kind's bind branch casts to, or
 * binding throws ClassCastException. Each bind sets text and images, then attaches an
 * OptionsCallback built with the adapter and the holder to the row container.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import items.MovieItem;
import models.ImageItem;
import app.model.InfoItem;
import items.SettingItem;
import model.PlayerOption;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import lantevik.streambox.R;

public final class HomeAdapter extends ItemAdapter {

    public final List<?> items;
    public final Object listener;
    /**
     * Fixed at construction; selects the branch in onCreateViewHolder and onBindViewHolder.
     */
    public final int kind;

    public HomeAdapter(List items, Object listener, int kind) {
        super();
        this.kind = kind;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Every kind returns the list size; the switch does not change the result.
     */
    @Override
    public int getItemCount() {
        switch (kind) {
            case 3:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    /**
     * Only kind 1 reports positions as item IDs; the other kinds defer to ItemAdapter.
     */
    @Override
    public long getItemId(int position) {
        switch (kind) {
            case 1:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * Kind 2 wires its holder's four views here; the other holders get only the inflated view.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
        case 3 -> {
            View view = LayoutInflater2.inflate(parent, R.layout.item_lottie, parent, false);
            return new IconViewHolder(view);
        }
        case 1 -> {
            View view = LayoutInflater2.inflate(parent, R.layout.item_android, parent, false);
            return new MovieViewHolder(view);
        }
        case 2 -> {
            View view = LayoutInflater2.inflate(parent, R.layout.home_about, parent, false);
            InfoViewHolder holder = new InfoViewHolder(view);
            holder.titleView = view.findViewById(R.id.tvName);
            holder.subtitleView = view.findViewById(R.id.tvVersion);
            holder.detailView = view.findViewById(R.id.tvCopyRight);
            holder.container = view.findViewById(R.id.rl_about);
            return holder;
        }
        case 0 -> {
            View view = LayoutInflater2.inflate(parent, R.layout.category_row_menu, parent, false);
            return new MenuViewHolder(view);
        }
        default -> {
            View view = LayoutInflater2.inflate(parent, R.layout.row_sliders, parent, false);
            PosterViewHolder holder = new PosterViewHolder(view);
            holder.imageView = view.findViewById(R.id.imageShow);
            holder.container = view.findViewById(R.id.rl_slider);
            return holder;
        }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (kind) {
            case 3 -> {
                IconViewHolder iconHolder = (IconViewHolder) holder;

                // This branch casts to ArrayList, so the list passed for kind 3 must be an
                // ArrayList, not just any List.
                PlayerOption item = ((ArrayList<PlayerOption>) this.items).get(position);

                // Set title
                iconHolder.titleView.setText(item.title);

                // Determine visibility
                boolean isVisible = Boolean.TRUE.equals(item.visible);
                // A null visible value counts as hidden. Both states are set explicitly, so a
                // recycled holder never keeps the previous row's badge.
                iconHolder.badgeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                // Set icon
                try {
                    // Exceptions from setting the icon are swallowed, so the click listener below
                    // is still attached.
                    iconHolder.iconView.setImageResource(item.iconRes);
                } catch (Exception e) {
                }

                // Click listener
                iconHolder.container.setOnClickListener(
                        new OptionsCallback(21, this, iconHolder)
                );
            }
            case 1 -> {
                MovieViewHolder movieHolder = (MovieViewHolder) holder;
                MovieItem cardItem = ((List<MovieItem>) this.items).get(position);

                TextView titleView = movieHolder.titleView;
                ImageHelperView imageView = movieHolder.imageView;
                View containerView = movieHolder.container;

                titleView.setText(cardItem.title);

                try {
                    String posterPath = cardItem.posterPath;
                    // A non-empty path is appended to a fixed base URL and loaded without
                    // resizing. A null or empty path shows the placeholder drawable directly.
                    // Errors while setting up the load are swallowed.
                    if (posterPath != null && !posterPath.isEmpty()) {
                        Picasso loader = Picasso.get();
                        RequestCreator request = loader.load("https://image.tmdb.org/t/p/w300".concat(posterPath));
                        request.placeholder(R.drawable.placeholder_drawable);
                        request.error(R.drawable.placeholder_drawable);
                        request.into(imageView, null);
                    } else {
                        imageView.setImageResource(R.drawable.placeholder_drawable);
                    }
                } catch (Exception e) {
                }

                containerView.setOnClickListener(
                        new OptionsCallback(16, this, movieHolder)
                );
            }
            case 2 -> {
                InfoViewHolder infoHolder = (InfoViewHolder) holder;

                InfoItem info = ((List<InfoItem>) this.items).get(position);

                infoHolder.titleView.setText(info.title);
                infoHolder.subtitleView.setText(info.subtitle);
                infoHolder.detailView.setText(info.detail);

                // Unlike the other kinds, this callback also receives the item itself.
                infoHolder.container.setOnClickListener(
                        new OptionsCallback(this, info, infoHolder, 17)
                );
            }
            case 0 -> {
                MenuViewHolder menuHolder = (MenuViewHolder) holder;

                SettingItem menu = ((List<SettingItem>) this.items).get(position);

                // Set title
                menuHolder.titleView.setText(menu.title);

                // Set icon safely
                try {
                    menuHolder.iconView.setImageResource(menu.iconRes);
                } catch (Exception e) {
                }

                // Handle clicks
                menuHolder.container.setOnClickListener(
                        new OptionsCallback(11, this, menuHolder)
                );
            }
            default -> {
                PosterViewHolder posterHolder = (PosterViewHolder) holder;

                ImageItem image = ((List<ImageItem>) this.items).get(position);

                // Pick height based on orientation
                int targetHeight = DeviceUtils.isLandscapeView(image.width, image.height) ? 170 : 525;

                try {
                    String backdropPath = image.backdropPath;
                    if (backdropPath != null && !backdropPath.isEmpty()) {
                        Picasso loader = Picasso.get();
                        // The backdrop path is appended to a fixed base URL; a null or empty path
                        // falls back to the placeholder color.
                        RequestCreator request = loader.load("https://image.tmdb.org/t/p/original".concat(backdropPath));
                        request.resize(300, targetHeight);
                        request.centerCrop();
                        request.placeholder(R.color.bg_placeholder);
                        request.error(R.color.bg_placeholder);
                        request.into(posterHolder.imageView, null);
                    } else {
                        posterHolder.imageView.setImageResource(R.color.bg_placeholder);
                    }
                } catch (Exception e) {
                }

                // Click listener
                posterHolder.container.setOnClickListener(
                        new OptionsCallback(25, this, posterHolder)
                );
            }
        }
    }
}
