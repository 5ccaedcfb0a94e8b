/*
 * Runs in one of two modes, fixed by the constructor used. Mode 0 comes from the ColumnCallback
 * constructor: it shows PosterItems as square cards sized to a computed column width, with stable
 * ids equal to positions. Mode 1 comes from the int constructor: it shows OptionItems as radio
 * buttons and checks the one whose value equals the int passed in. In both modes, clicks go to an
 * OptionsCallback that receives this adapter and the holder.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import models.OptionItem;
import items.PosterItem;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;

import java.util.ArrayList;
import java.util.List;

import lantevik.streambox.R;

public final class GridAdapter extends RecyclerView.Adapter {
    public final List items;
    /**
     * Holds a Boolean from DeviceUtils.isTvBox in mode 1 but the ColumnCallback in mode 0. Only
     * the mode 1 bind casts it to Boolean.
     */
    public final Object isTvBox;
    public final int viewType;
    /**
     * In mode 0 this is the width and height given to the card's image and background
     * LayoutParams. In mode 1 it is the value of the currently chosen option.
     */
    public int columnWidth;

    public GridAdapter(Context context, ArrayList list, int isGrid) {
        super();
        // Mode 1 selects the radio layout and the OptionItem binding.
        this.viewType = 1;
        this.items = list;
        this.columnWidth = isGrid;
        isTvBox = DeviceUtils.isTvBox(context);
    }

    @Override
    public final int getItemCount() {
        return viewType == 0 ? items.size() : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Mode 0 uses the position as the id, matching setHasStableIds in that constructor; mode 1
        // keeps the default.
        return viewType == 0 ? position : super.getItemId(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = this.viewType;
        final List items = this.items;

        if (viewType == 0) {
            final PosterCardViewHolder viewHolder = (PosterCardViewHolder) holder;
            final PosterItem item = (PosterItem) items.get(position);

            ImageHelperView imageView = viewHolder.imageView;
            TextView textView = viewHolder.titleView;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Image and background both get columnWidth by columnWidth, so each card is square.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    columnWidth,columnWidth));
            viewHolder.background.setLayoutParams(new RelativeLayout.LayoutParams(
                    columnWidth,columnWidth));

            // An empty name hides the title instead of leaving a blank line.
            if (item.name.isEmpty()){
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.name);
            }

            // The overlay container is always hidden in this grid.
            viewHolder.container.setVisibility(View.GONE);

            // An exception while starting the load is swallowed, and the image view keeps whatever
            // it showed before.
            try {
                String categoryImg = item.imageUrl;
                // A null or empty URL shows the placeholder directly. Otherwise Glide shows the
                // placeholder while loading and again on error.
                if(categoryImg != null && !categoryImg.isEmpty()){
                    Glide.with(imageView.getContext())
                            .load(categoryImg)
                            .placeholder(R.drawable.ic_category_placeholder)
                            .error(R.drawable.ic_category_placeholder)
                            .into(imageView);
                }else {
                    imageView.setImageResource(R.drawable.ic_category_placeholder);
                }
            } catch (Exception ignored) {
            }

            viewHolder.background.setOnClickListener(new OptionsCallback(
                    8,this, viewHolder));

        }else {
            final RadioViewHolder radioHolder = (RadioViewHolder) holder;
            final OptionItem opt = (OptionItem) ((ArrayList) items).get(position);

            radioHolder.radioButton.setText(opt.label);
            // An option is checked when its value equals columnWidth. For example, with
            // columnWidth 3 the option with value 3 is checked and the others are cleared.
            radioHolder.radioButton.setChecked(columnWidth == opt.value);

            // On a TV box the checked option also requests focus.
            if (Boolean.TRUE.equals((Boolean) isTvBox) && columnWidth == opt.value){
                radioHolder.radioButton.requestFocus();
            }

            radioHolder.radioButton.setOnClickListener(new OptionsCallback(
                    19,this, radioHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by the adapter's mode; the viewType argument is not consulted.
        if (this.viewType == 0) {
            View view = LayoutInflater2.inflate(parent, R.layout.item_grid_poster_card, parent, false);
            return new PosterCardViewHolder(view);

        } else {
            View view = LayoutInflater2.inflate(parent, R.layout.item_grid_radio, parent, false);
            return new RadioViewHolder(view);
        }
    }

    /**
     * This constructor sets up mode 0, the poster grid.
     */
    public GridAdapter(Context context, ArrayList list, ColumnCallback callback) {
        super();
        viewType = 0;
        this.items = list;
        this.isTvBox = callback;
        // Passes 8 on a TV box and 7 otherwise to DeviceUtils.getColumnWidth; the result sizes
        // every card.
        columnWidth = DeviceUtils.getColumnWidth(context, DeviceUtils.isTvBox(context) ? 8 : 7, 0);

        // Set ID keys for the items
        setHasStableIds(true);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // In mode 0, any Picasso request on the holder's image view is also cancelled before
        // reuse.
        if (viewType == 0) {
            final PosterCardViewHolder viewHolder = (PosterCardViewHolder) holder;
            super.onViewRecycled(viewHolder);
            Picasso.get().cancelRequest(viewHolder.imageView);
        } else {
            super.onViewRecycled(holder);
        }
    }
}
