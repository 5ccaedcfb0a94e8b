/*
 * Handles clicks on the time-format setting screen: action 0 finishes SettingTimeFormatActivity, 1
 * selects the 12-hour format and any other value selects the 24-hour format.
 */
package app.ui.listeners;

import android.view.View;

import lantevik.streambox.activity.SettingTimeFormatActivity;

public final class TimeFormatClickListener implements View.OnClickListener {
    public final int action;
    public final SettingTimeFormatActivity activity;

    public TimeFormatClickListener(SettingTimeFormatActivity settingTimeFormatActivity, int i) {
        this.action = i;
        this.activity = settingTimeFormatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Only the activity's field changes here. No view is refreshed and the screen
                // stays open.
                activity.use24HourFormat = false;
                return;
            default:
                activity.use24HourFormat = true;
        }
    }
}
