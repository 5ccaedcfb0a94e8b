/*
 * Runnable posted for the single-URL screen. Action 0 shows the details panel in place of the
 * progress bar. Any other code saves single stream as the login type, moves to
 * SingleStreamActivity and closes this screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.utils.DeviceUtils;

import lantevik.streambox.R;
import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.SingleStreamActivity;

public final class AddUrlLoadRunnable implements Runnable {

    public final AddSingleURLActivity activity;
    public final int action;

    public AddUrlLoadRunnable(AddSingleURLActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0 -> {
                // The runnable may run after the activity has begun finishing, so its views are
                // left alone in that case.
                if (!activity.isFinishing()) {
                    activity.findViewById(R.id.ll_details).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pb_add_url).setVisibility(View.GONE);
                    // On TV boxes the resume button takes focus so a remote control can act on it
                    // at once.
                    if (DeviceUtils.isTvBox(activity)) {
                        activity.findViewById(R.id.bt_resume).requestFocus();
                    }
                }
            }
            default -> {
                activity.sharedPref.setLoginType("single_stream");
                activity.startActivity(new Intent(activity, SingleStreamActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
        }
    }
}
