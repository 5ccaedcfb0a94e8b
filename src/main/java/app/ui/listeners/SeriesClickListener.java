/*
 * Handles clicks on the series screen. Kind 0 closes it, kind 1 opens the sort dialog, kind 2
 * opens search for series, and any other kind opens category filtering.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import dialogs.DialogUtils;
import lantevik.streambox.activity.FilterCategoriesActivity;
import lantevik.streambox.activity.SearchActivity;
import lantevik.streambox.activity.SeriesActivity;

public final class SeriesClickListener implements View.OnClickListener {
    public final int kind;
    public final SeriesActivity activity;

    public SeriesClickListener(SeriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // Passes sort option 3 to the dialog, with a SeriesActionCallback of kind 4 as its
                // callback.
                DialogUtils.showSortDialog(activity, 3, new SeriesActionCallback(activity, 4));
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("page", "Series");
                activity.startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                intent.putExtra("cat_type", "series");
                // Launched through resultLauncher rather than startActivity, so the filter
                // screen's result comes back to SeriesActivity.
                activity.resultLauncher.launch(intent);
                break;
            }
        }
    }
}
