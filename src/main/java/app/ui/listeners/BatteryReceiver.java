/*
 * Updates the battery image view on each broadcast it receives. It reads the status, level and
 * scale extras and sets the icon that AppUtils.getBatteryIcon chooses for them. Both mode branches
 * do the same thing, so mode does not change the outcome.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

import util.AppUtils;

public final class BatteryReceiver extends BroadcastReceiver {

    public final ImageView batteryIcon;
    public final int mode;

    public BatteryReceiver(ImageView batteryIcon, int mode) {
        this.mode = mode;
        this.batteryIcon = batteryIcon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Extras missing from the intent read as -1 and are passed on as such.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryIcon.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
                break;

            default:
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryIcon.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
                break;
        }

    }
}
