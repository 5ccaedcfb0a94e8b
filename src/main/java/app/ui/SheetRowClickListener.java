package app.ui;

import android.view.View;

/**
 * Click on a settings row of the player sheet (kind 2, the only kind used): the sheet opens the
 * row's list.
 */
public final class SheetRowClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SheetRowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ItemViewHolder holder = (ItemViewHolder) target;
        holder.adapter.onSettingClicked(holder.getBindingAdapterPosition());
    }
}
