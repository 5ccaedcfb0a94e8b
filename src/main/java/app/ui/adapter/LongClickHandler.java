/*
 * Long-press handler whose mode picks the adapter and holder types. Modes 0 and 1 both open
 * DialogUtils.showRetryDialog with the ContentAdapter's source as the Context and an
 * ItemSelectAction for the holder's position. Other modes do the same with the MultiTypeAdapter's
 * data field and a DialogAction of kind 21. Every branch returns false, so the long click is not
 * reported as consumed.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.ItemSelectAction;
import app.media.player.DialogAction;
import app.ui.MultiTypeAdapter;
import dialogs.DialogUtils;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int mode;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder item;

    public LongClickHandler(RecyclerView.Adapter owner, RecyclerView.ViewHolder item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0:
                ContentAdapter holder = (ContentAdapter) owner;
                // The position is read when the press happens, not at bind time, so it reflects
                // later inserts or moves. It is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound.
                int adapterPosition0 = ((DetailedViewHolder) item).getAbsoluteAdapterPosition();
                DialogUtils.showRetryDialog((Context) holder.source,
                        new ItemSelectAction(holder, adapterPosition0, 1));
                return false;
            case 1:
                holder = (ContentAdapter) owner;
                int adapterPosition1 = ((DetailedViewHolder) item).getAbsoluteAdapterPosition();
                DialogUtils.showRetryDialog((Context) holder.source,
                        new ItemSelectAction(holder, adapterPosition1, 1));
                return false;
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                // In this mode the holder must be an ItemData.
                ItemData itemObj = (ItemData) item;
                DialogUtils.showRetryDialog((Context) adapter.data,
                        new DialogAction(21, adapter, itemObj));
                return false;
        }
    }
}
