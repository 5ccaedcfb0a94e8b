package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import dialogs.DialogUtils;
import dialogs.SortCallback;

import lantevik.streambox.activity.FilterCategoriesActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.SearchActivity;

/**
 * Buttons of the movie list: 0 reloads the chosen category, 1 the sort dialog (movie order), 2
 * hides or shows categories (online lists only), 3 back, 4 searches the movies. After a new sort
 * the category loads again.
 */
public final class MovieClickListener implements View.OnClickListener, SortCallback {

    public final int kind;
    public final MovieActivity activity;

    public MovieClickListener(MovieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.selectMovie(activity.selectedIndex);
                break;
            case 1:
                DialogUtils.showSortDialog(activity, 2, this);
                break;
            case 2: {
                Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                intent.putExtra("cat_type", "movie");
                activity.resultLauncher.launch(intent);
                break;
            }
            case 4:
                activity.startActivity(new Intent(activity, SearchActivity.class)
                        .putExtra("page", "playlist".equals(activity.pageType) ? "MoviePlaylist" : "Movie"));
                break;
            default:
                activity.finish();
                break;
        }
    }

    @Override
    public void onSortChanged(int type) {
        activity.selectMovie(activity.selectedIndex);
    }
}
