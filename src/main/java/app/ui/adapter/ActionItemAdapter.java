package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.List;

import app.media.player.DialogAction;
import app.ui.SettingClickListener;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import items.SettingItem;

import lantevik.streambox.R;

/**
 * Grid of setting tiles. action holds the screen and the same list (DialogAction kind 20); a tile
 * click goes to SettingClickListener kind 2, which opens the entry of the tile's key.
 */
public class ActionItemAdapter extends ItemAdapter {

    public final List<SettingItem> items;
    public final DialogAction action;
    public final Boolean isTvBox;

    public ActionItemAdapter(android.content.Context context, List<SettingItem> items, DialogAction action) {
        super();
        this.items = items;
        this.action = action;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.category_row_menu, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SettingViewHolder settingHolder = (SettingViewHolder) holder;
        SettingItem item = items.get(position);
        settingHolder.titleView.setText(item.title);
        settingHolder.iconView.setImageResource(item.iconRes);
        settingHolder.container.setOnClickListener(new SettingClickListener(this, item, position));
        // On a TV box the first tile takes the focus so the remote starts in the grid.
        if (Boolean.TRUE.equals(isTvBox) && position == 0) {
            settingHolder.container.requestFocus();
        }
    }
}
