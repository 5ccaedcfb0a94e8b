/*
 * Steps one of a SportsActivity's three sync progress counters by one every 10 ms up to 100,
 * re-posting itself on that content's handler, and hides the matching sync views when the counter
 * reaches 99. The mode chooses movies (0 and 3), live (1 and 2) or series (4 and any other value).
 * Modes 2, 3 and 4 also store that content's sync date and report it on each step. The counters
 * are shared with DispatchRunnable, which can fill them to 50 first.
 */
package callback;

import android.view.View;

import lantevik.streambox.R;
import lantevik.streambox.activity.ui.SportsActivity;

public final class ProgressTicker implements Runnable {
    public final SportsActivity activity;
    public final int mode;

    public ProgressTicker(SportsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SportsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int current = activity.progressStatusMovies;
                // The counter stops at 100, so from 50 there are 50 further ticks, about half a
                // second. The run that finds 100 neither steps nor re-posts.
                if (current < 100) {
                    int next = current + 1;
                    activity.progressStatusMovies = next;
                    activity.progressMovies.setProgress(next);
                    // This is checked after the increment, so the views are hidden when the bar
                    // shows 99, and the next tick still sets 100 on the hidden bar.
                    if (activity.progressStatusMovies == 99) {
                        activity.findViewById(R.id.thumb_sync_movies).setVisibility(View.GONE);
                        activity.progressMovies.setVisibility(View.GONE);
                    }
                    activity.handlerMovies.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 1:
            case 2: {
                int current = activity.progressStatusLive;
                if (current < 100) {
                    int next = current + 1;
                    activity.progressStatusLive = next;
                    activity.progressLive.setProgress(next);
                    if (activity.progressStatusLive == 99) {
                        activity.findViewById(R.id.thumb_sync_live).setVisibility(View.GONE);
                        activity.findViewById(R.id.linear).setVisibility(View.GONE);
                        activity.findViewById(R.id.linearProgressIndicator).setVisibility(View.GONE);
                        activity.findViewById(R.id.text_domain).setVisibility(View.GONE);
                        activity.progressLive.setVisibility(View.GONE);
                    }
                    // Mode 2 writes the tv date and reports it with false on every step, not just
                    // once at the end.
                    if (mode == 2) {
                        activity.sharedPref.setCurrentDate("date_tv");
                        activity.setSyncStatus(activity.sharedPref.getCurrent("date_tv"), "date_tv", Boolean.FALSE);
                    }
                    activity.handlerLive.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 3: {
                int current = activity.progressStatusMovies;
                if (current < 100) {
                    int next = current + 1;
                    activity.progressStatusMovies = next;
                    activity.progressMovies.setProgress(next);
                    if (activity.progressStatusMovies == 99) {
                        activity.findViewById(R.id.thumb_sync_movies).setVisibility(View.GONE);
                        activity.progressMovies.setVisibility(View.GONE);
                    }
                    // As in mode 2, the movies date is written and reported on each step, up to
                    // 100 times from 0.
                    activity.sharedPref.setCurrentDate("date_movies");
                    activity.setSyncStatus(activity.sharedPref.getCurrent("date_movies"), "date_movies", Boolean.FALSE);
                    activity.handlerMovies.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 4: {
                int current = activity.progressStatusSeries;
                if (current < 100) {
                    int next = current + 1;
                    activity.progressStatusSeries = next;
                    activity.progressSeries.setProgress(next);
                    if (activity.progressStatusSeries == 99) {
                        activity.findViewById(R.id.thumb_sync_series).setVisibility(View.GONE);
                        activity.progressSeries.setVisibility(View.GONE);
                    }
                    // Mode 4 does the same for the series date on each step.
                    activity.sharedPref.setCurrentDate("date_series");
                    activity.setSyncStatus(activity.sharedPref.getCurrent("date_series"), "date_series", Boolean.FALSE);
                    activity.handlerSeries.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            // Any mode not listed, such as the 5 that SportsSyncCallback posts, steps the series
            // bar without touching its date.
            default: {
                int current = activity.progressStatusSeries;
                if (current < 100) {
                    int next = current + 1;
                    activity.progressStatusSeries = next;
                    activity.progressSeries.setProgress(next);
                    if (activity.progressStatusSeries == 99) {
                        activity.findViewById(R.id.thumb_sync_series).setVisibility(View.GONE);
                        activity.progressSeries.setVisibility(View.GONE);
                    }
                    activity.handlerSeries.postDelayed(this, 10L);
                    return;
                }
                return;
            }
        }
    }
}
