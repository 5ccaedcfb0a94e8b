package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import dialogs.DialogUtils;
import dialogs.SortCallback;

import lantevik.streambox.activity.FilterCategoriesActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.SearchActivity;

/**
 * Buttons of the live TV list: 0 back, 1 reloads the chosen category, 2 the sort dialog (live
 * order), 3 hides or shows categories (online lists only), 4 searches the channels. After a new
 * sort the category loads again.
 */
public final class ClickListener implements View.OnClickListener, SortCallback {

    public final int kind;
    public final LiveTvActivity activity;

    public ClickListener(LiveTvActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.selectChannel(activity.selectedIndex);
                break;
            case 2:
                DialogUtils.showSortDialog(activity, 1, this);
                break;
            case 4:
                activity.startActivity(new Intent(activity, SearchActivity.class)
                        .putExtra("page", "playlist".equals(activity.pageType) ? "LivePlaylist" : "Live"));
                break;
            default: {
                Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                intent.putExtra("cat_type", "live");
                activity.resultLauncher.launch(intent);
                break;
            }
        }
    }

    @Override
    public void onSortChanged(int type) {
        activity.selectChannel(activity.selectedIndex);
    }
}
