/*
 * Runs a deferred action for DialogActivity. Kind 0 reopens SingleStreamActivity and closes the
 * dialog, and any other kind calls DialogActivity.openSelectPlayer.
 */
package app.ui.listeners;

import android.content.Intent;

import lantevik.streambox.activity.DialogActivity;
import lantevik.streambox.activity.SingleStreamActivity;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final DialogActivity activity;

    public DialogRunnable(DialogActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, SingleStreamActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP an existing SingleStreamActivity is
                // reused and the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Calling finish() after startActivity closes the dialog activity, so it is not
                // left on the stack.
                activity.finish();
                break;
            }
            default:
                DialogActivity.openSelectPlayer(activity);
                break;
        }
    }
}
