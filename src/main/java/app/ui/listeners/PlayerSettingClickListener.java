/*
 * Handles clicks on the player settings screen: type 0 closes the activity, type 1 turns
 * hardwareDecoding on, and any other type turns it off.
 */
package app.ui.listeners;

import android.view.View;

import lantevik.streambox.activity.SettingPlayerActivity;

public final class PlayerSettingClickListener implements View.OnClickListener {

    public final SettingPlayerActivity activity;
    public final int type;

    public PlayerSettingClickListener(SettingPlayerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (type){
            case 0:
                activity.finish();
                break;
            case 1:
                // Only the field changes here; this listener does not save or apply it.
                activity.hardwareDecoding = true;
                break;
            default:
                activity.hardwareDecoding = false;
        }

    }
}
