/*
 * Routes the two buttons of the device-ID sign-in screen by the kind fixed at construction: kind 0
 * returns to the login choice and closes this screen, any other value opens the activation-code
 * screen on top of it.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SignInCodeActivity;
import lantevik.streambox.activity.SignInDeviceActivity;

/**
 * Buttons of the device-ID screen: 0 goes back to the login choice, 1 opens the activation-code
 * sign-in (shown only with "is_oven").
 */
public final class DeviceClickListener implements View.OnClickListener {

    public final int kind;
    public final SignInDeviceActivity activity;

    public DeviceClickListener(SignInDeviceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses a SelectPlayerActivity already in the stack and drops
            // the screens above it; finish also closes this one.
            case 0: {
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            // Every kind other than 0 lands here, and this screen stays underneath.
            default: {
                Intent intent = new Intent(activity, SignInCodeActivity.class);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                break;
            }
        }
    }
}
