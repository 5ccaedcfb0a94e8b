/*
 * Runs one of three series-loading steps on a SeriesActivity, chosen by the action fixed at
 * construction. Action 0 sets isDataLoaded, needsRefresh and isFirstLoad to false and pageNumber
 * to 1 before calling loadSeries, and 1 calls loadSeries with the current state. Any other value
 * starts a PlaylistRequest with type 3 whose result goes to a SeriesResultCallback built with
 * action 1.
 */
package app.ui.listeners;

import lantevik.streambox.activity.SeriesActivity;
import app.tasks.PlaylistRequest;

public final class SeriesTaskRunnable implements Runnable{

    public final int action;
    public final SeriesActivity activity;

    public SeriesTaskRunnable(SeriesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0:
                // reset the paging state and load from the first page
                final Boolean hideEmptyPlaylists = false;
                activity.isDataLoaded = hideEmptyPlaylists;
                activity.needsRefresh = hideEmptyPlaylists;
                activity.isFirstLoad = hideEmptyPlaylists;
                activity.pageNumber = 1;
                activity.loadSeries();
                break;

            case 1:
                activity.loadSeries();
                break;

            default:
                new PlaylistRequest(activity, 3, new SeriesResultCallback(activity, 1)).execute();
        }
    }
}
