package task;

import callback.LoginCallback;
import callback.SportsSyncCallback;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * Posted runnable that fills the first half of a SportsActivity sync bar while the sync runs:
 * kind 28 the movies bar (target SportsSyncCallback), kind 29 the live bar (target
 * LoginCallback). It steps the counter by 1 every 20 ms and stops at 50, like DispatchRunnable 0
 * does for the series bar; ProgressTicker carries the bar on to 100 when the sync succeeds.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 28: {
                SportsActivity activity = ((SportsSyncCallback) this.target).activity;
                int current = activity.progressStatusMovies;
                if (current < 50) {
                    activity.progressStatusMovies = current + 1;
                    activity.progressMovies.setProgress(current + 1);
                    activity.handlerMovies.postDelayed(this, 20L);
                }
                return;
            }
            default: {
                SportsActivity activity = ((LoginCallback) this.target).activity;
                int current = activity.progressStatusLive;
                if (current < 50) {
                    activity.progressStatusLive = current + 1;
                    activity.progressLive.setProgress(current + 1);
                    activity.handlerLive.postDelayed(this, 20L);
                }
                return;
            }
        }
    }
}
