/*
 * Starts loading the next page of a grid once a downward scroll brings its end into view. Each
 * scroll event first checks the grid's position, then the owning screen's loading flags. It then
 * sets that screen's in-progress flag and posts a TaskRunnable with the task number to the main
 * thread. This listener only ever sets the flag and never clears it, so the page load has to reset
 * it.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.nemosofts.material.TaskRunnable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.SeriesActivity;

/**
 * Paging of the list grids: when the last row scrolls into view the next page is requested through
 * TaskRunnable. kind is the screen: 0 FilterActivity (TaskRunnable 15), 1 FilterPlaylistActivity
 * (16), 2 LiveTvActivity (17), 3 MovieActivity (19), 4 SeriesActivity (27). No request starts while
 * one is running or after the list has ended.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final int kind;
    public final Object activity;
    public final GridLayoutManager layoutManager;

    /**
     * activity must be the screen class that matches kind, or the cast in onScrolled throws
     * ClassCastException.
     */
    public ScrollListener(Object activity, GridLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and layout passes with no vertical movement (dy of 0) never start a load.
        if (dy <= 0) {
            return;
        }
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // The end is reached when the visible children reach the item count. For example, 12
        // children from position 48 of 60 give 60, which is not below 60, so loading continues;
        // from position 40 they give 52 and return. A negative position means there are no
        // children yet.
        if (firstVisible < 0 || visibleCount + firstVisible < totalCount) {
            return;
        }
        int task;
        switch (kind) {
            case 0: {
                FilterActivity filterActivity = (FilterActivity) activity;
                // Boolean.TRUE.equals treats a null flag as false.
                if (Boolean.TRUE.equals(filterActivity.isLoading) || Boolean.TRUE.equals(filterActivity.isLoadingMore)) {
                    return;
                }
                // The flag is set before the post, so scroll events that arrive before the task
                // runs return at the check above instead of requesting the same page twice.
                filterActivity.isLoadingMore = Boolean.TRUE;
                task = 15;
                break;
            }
            case 1: {
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) activity;
                if (Boolean.TRUE.equals(filterPlaylistActivity.isLoading) || Boolean.TRUE.equals(filterPlaylistActivity.isLoadingMore)) {
                    return;
                }
                filterPlaylistActivity.isLoadingMore = Boolean.TRUE;
                task = 16;
                break;
            }
            case 2: {
                LiveTvActivity liveTvActivity = (LiveTvActivity) activity;
                if (Boolean.TRUE.equals(liveTvActivity.isLoading) || Boolean.TRUE.equals(liveTvActivity.isLoadingMore)) {
                    return;
                }
                liveTvActivity.isLoadingMore = Boolean.TRUE;
                task = 17;
                break;
            }
            case 3: {
                MovieActivity movieActivity = (MovieActivity) activity;
                if (Boolean.TRUE.equals(movieActivity.isLoading) || Boolean.TRUE.equals(movieActivity.isLoadingMore)) {
                    return;
                }
                movieActivity.isLoadingMore = Boolean.TRUE;
                task = 19;
                break;
            }
            // Every kind other than 0 to 3 lands here, so any such value needs a SeriesActivity.
            default: {
                // Series: needsRefresh marks the end of the list, isDataLoaded a running request.
                SeriesActivity seriesActivity = (SeriesActivity) activity;
                if (Boolean.TRUE.equals(seriesActivity.needsRefresh) || Boolean.TRUE.equals(seriesActivity.isDataLoaded)) {
                    return;
                }
                seriesActivity.isDataLoaded = Boolean.TRUE;
                task = 27;
                break;
            }
        }
        // Posting defers the load until the current scroll callback has returned. TaskRunnable
        // receives this listener, from which it can reach the activity.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, task));
    }
}
