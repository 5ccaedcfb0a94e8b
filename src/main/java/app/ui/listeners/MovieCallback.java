package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.EpisodeClickListener;
import app.ui.adapter.MovieClickCallback;
import app.ui.adapter.PositionSelectListener;
import callbacks.DataCallback;
import database.CategoryLoader;
import items.MovieItem;
import items.PosterItem;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.MovieActivity;

/**
 * Callbacks of the movie list, by kind. 0: the category filter screen closed; changed filters
 * reload the screen. 2: the password check of a protected category passed (or no password is
 * set), so the page loads. 3: the categories arrived (and a category row was picked). 5: a movie
 * was clicked: a panel movie opens its details, a playlist movie plays at once.
 */
public final class MovieCallback implements ActivityResultCallback<ActivityResult>, dialogs.EmptyCallback,
        DataCallback, PositionSelectListener, MovieClickCallback {

    public final int kind;
    public final MovieActivity activity;

    public MovieCallback(MovieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            activity.recreate();
        }
    }

    @Override
    public void onEmpty() {
        activity.loadData();
    }

    @Override
    public void onConfirm() {
        activity.loadData();
    }

    @Override
    public void onStart() {
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * Online lists also get the favourites, recent and latest entries (CategoryLoader).
     */
    @Override
    public void onResult(String status, ArrayList list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        int index = CategoryLoader.fillCategories(activity, activity.categories,
                !"playlist".equals(activity.pageType), status, list);
        if (index < 0) {
            activity.updateEmptyView();
            return;
        }
        activity.tabAdapter = new CategoryAdapter(activity, activity.categories, this);
        activity.categoryView.setAdapter(activity.tabAdapter);
        activity.categoryView.scrollToPosition(index);
        activity.selectMovie(index);
    }

    @Override
    public void onPositionSelected(int originalIndex) {
        activity.selectMovie(originalIndex);
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= activity.movies.size()) {
            return;
        }
        Object item = activity.movies.get(position);
        if (item instanceof PosterItem) {
            EpisodeClickListener.playStream(activity, ((PosterItem) item).name, ((PosterItem) item).url);
            return;
        }
        openDetails(activity, (MovieItem) item);
    }

    /**
     * Opens the details screen of a panel movie.
     */
    public static void openDetails(Context context, MovieItem movieItem) {
        Intent intent = new Intent(context, DetailsMovieActivity.class);
        intent.putExtra("stream_id", movieItem.id);
        intent.putExtra("stream_name", movieItem.title);
        intent.putExtra("stream_icon", movieItem.posterPath);
        intent.putExtra("stream_rating", movieItem.rating);
        context.startActivity(intent);
    }
}
