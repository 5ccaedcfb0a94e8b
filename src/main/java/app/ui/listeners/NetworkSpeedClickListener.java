/*
 * Click handler for the network speed screen. Action 0 closes the screen; any other code swaps the
 * bottom sheet for the speed-test panel and starts a TaskRunnable half a second later.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.nemosofts.material.TaskRunnable;

import lantevik.streambox.R;
import lantevik.streambox.activity.NetworkSpeedActivity;

public final class NetworkSpeedClickListener implements View.OnClickListener {

    public final NetworkSpeedActivity activity;
    public final int action;

    public NetworkSpeedClickListener(NetworkSpeedActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> activity.finish();
            default -> {
                activity.findViewById(R.id.ll_bottom_sheet).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_speed_test).setVisibility(View.VISIBLE);
                // Posting to the main looper runs the task on the UI thread 500 ms after the panel
                // switch.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(activity, 24), 500);
            }
        }
    }
}
