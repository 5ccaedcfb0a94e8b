/*
 * Handles the two buttons of the trial screen: kind 0 asks the app panel for the trial again when
 * the device is online, and any other kind moves to the sign-in screen in xtream mode and closes
 * the trial screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.tasks.ApiTask;
import app.ui.listeners.ImageLoadCallback;

import lantevik.streambox.R;
import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.activity.TrialAccountActivity;

/**
 * Buttons of the trial screen: 0 asks the panel for the trial again (as onCreate does), 1 goes on
 * to the XUI sign-in, where the trial account is signed in.
 */
public final class TrialClickListener implements View.OnClickListener {

    public final int kind;
    public final TrialAccountActivity activity;

    public TrialClickListener(TrialAccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // When offline, only a toast is shown and no request is sent.
                if (!NetworkUtils.isConnected(activity)) {
                    Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                } else {
                    // buildRequestUrl leaves out the three empty values, so the request carries
                    // only the action and the trial user name. The answer goes to
                    // ImageLoadCallback with kind 4.
                    new ApiTask(new ImageLoadCallback(activity, 4),
                            activity.apiClient.buildRequestUrl("get_trial", activity.trialUsername, "", "", "")).execute();
                }
                break;
            default: {
                Intent intent = new Intent(activity, SignInActivity.class);
                // If a sign-in screen is already on the back stack, the activities above it are
                // cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "xtream");
                activity.startActivity(intent);
                // Finishing here keeps the trial screen off the back stack behind sign-in.
                activity.finish();
                break;
            }
        }
    }
}
