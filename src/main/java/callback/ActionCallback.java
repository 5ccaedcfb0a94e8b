/*
 * Answers the logout and retry dialog callbacks for one BlackPantherActivity, using a fixed mode
 * number to choose which content sync a retry restarts. onLogout ignores the mode and always ends
 * the activity, while onRetry calls exactly one of syncLive, syncSeries or syncMovies.
 */
package callback;

import android.content.Intent;
import android.widget.Toast;

import app.ui.listeners.LocalDb;

import lantevik.streambox.R;
import lantevik.streambox.activity.UsersListActivity;
import lantevik.streambox.activity.ui.BlackPantherActivity;

public final class ActionCallback implements dialogs.RetryListener , dialogs.RefreshListener , dialogs.LogoutListener {
    public final int mode;
    public final BlackPantherActivity activity;

    public ActionCallback(BlackPantherActivity blackPantherActivity, int i) {
        this.mode = i;
        this.activity = blackPantherActivity;
    }

    @Override
    public void onLogout() {
        BlackPantherActivity blackPantherActivity = this.activity;
        Intent intent = new Intent(blackPantherActivity, UsersListActivity.class);
        // Only a logged-in user has local data cleared and the session ended, and the new-task and
        // clear-task flags drop the existing back stack so the user list becomes the only screen.
        // A user who is not logged in is just sent to the list with from set to app.
        if (blackPantherActivity.sharedPref.isLogged()) {
            new LocalDb(blackPantherActivity, 21).clearData();
            blackPantherActivity.sharedPref.setLogout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.alert_logout), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        blackPantherActivity.startActivity(intent);
        blackPantherActivity.finish();
    }

    @Override
    public void onRetry() {
        int action = this.mode;
        BlackPantherActivity activity = this.activity;
        // MenuClickListener builds this with 2 for live, 4 for movies and 6 for series refresh
        // dialogs. Any mode not listed, such as 0, falls to the default and syncs movies, the same
        // as 4.
        switch (action) {
            case 1:
            case 2:
            case 5:
                activity.syncLive();
                return;

            case 3:
            case 6:
                activity.syncSeries();
                return;

            case 4:
                activity.syncMovies();
                return;

            default:
                activity.syncMovies();
                return;
        }
    }
}
