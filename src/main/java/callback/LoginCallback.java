/*
 * Reacts to live TV sync and login events for a SportsActivity. onStart shows the live sync
 * progress, onSyncResult either completes or rolls back the sync state, and onLoginSuccess stores
 * the login. The mode is read only in onStart, where 0 is the only value that shows anything.
 */
package callback;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.R;
import lantevik.streambox.activity.ui.SportsActivity;

import task.TaskRunnable;

public final class LoginCallback implements interfaces.SyncListener , interfaces.LoginListener {
    public final int mode;
    public final SportsActivity activity;

    public LoginCallback(SportsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSyncResult(String status, String message) {
        SportsActivity activity = this.activity;
        // Nothing is touched once the activity is finishing, including the progress dialog.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // On status 1, ProgressTicker mode 1 carries the live bar on from its current value to 100
        // and hides the sync views at 99. The tv date is then stored and reported with false.
        if (status.equals("1")) {
            activity.progressLive.setProgress(activity.progressStatusLive);
            activity.handlerLive.postDelayed(new ProgressTicker(activity, 1), 10L);
            activity.sharedPref.setCurrentDate("date_tv");
            activity.setSyncStatus(activity.sharedPref.getCurrent("date_tv"), "date_tv", Boolean.FALSE);
            Toast.makeText(activity, activity.getString(R.string.alert_sync_data_done), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any other status clears the stored tv date, reports it with true and hides the bar.
        // Status 3 shows the server's own message, and every other value shows a generic failure
        // text.
        activity.sharedPref.removeCurrentDate("date_tv");
        activity.setSyncStatus(activity.sharedPref.getCurrent("date_tv"), "date_tv", Boolean.TRUE);
        activity.progressLive.setVisibility(View.GONE);
        if (status.equals("3")) {
            Toasty.makeText(activity, Boolean.TRUE, message, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_sync_data_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        // Only mode 0 shows the live sync views and resets the bar to 0 before posting the first
        // tick 20 ms later.
        if (this.mode == 0) {
            SportsActivity activity = this.activity;
            activity.progressDialog.show();
            activity.findViewById(R.id.thumb_sync_live).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.linear).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.linearProgressIndicator).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.text_domain).setVisibility(View.VISIBLE);
            activity.progressLive.setVisibility(View.VISIBLE);
            activity.progressStatusLive = 0;
            activity.progressLive.setProgress(0);
            activity.handlerLive.postDelayed(new TaskRunnable(this, 29), 20L);
        }
    }

    @Override
    public void onLoginSuccess(String status, item.UserInfo userInfo, item.ServerInfo serverInfo, String message) {
        SportsActivity activity = this.activity;
        // Any status other than 1 leaves the saved login details and flag unchanged.
        if (activity.isFinishing() || !status.equals("1")) {
            return;
        }
        activity.sharedPref.setLoginDetails(userInfo, serverInfo);
        SharedPreferences.Editor editor = activity.sharedPref.editor;
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putBoolean("islogged", true);
        editor.apply();
    }
}
