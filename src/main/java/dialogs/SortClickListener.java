package dialogs;

import android.view.View;

import app.ui.listeners.LocalDb;

/**
 * Save (0) and reset (1) buttons of the sort dialog. type_sort 1, 2 and 3 store live_order,
 * movie_order and series_order. Save stores the order picked in the dialog (true = by date), reset
 * goes back to alphabetical. The dialog closes and the callback reloads its list.
 */
public final class SortClickListener implements View.OnClickListener {

    public final int kind;
    public final int type;
    public final LocalDb localDb;
    public final SortCallback callback;

    public SortClickListener(int type, LocalDb localDb, SortCallback callback, int kind) {
        this.kind = kind;
        this.type = type;
        this.localDb = localDb;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Boolean byDate = kind == 0 ? Boolean.TRUE.equals(DialogUtils.orderSet) : Boolean.FALSE;
        switch (type) {
            case 1:
                localDb.setBoolean("live_order", byDate);
                break;
            case 2:
                localDb.setBoolean("movie_order", byDate);
                break;
            case 3:
                localDb.setBoolean("series_order", byDate);
                break;
            default:
                break;
        }
        DialogUtils.dismissDialog();
        callback.onSortChanged(type);
    }
}
