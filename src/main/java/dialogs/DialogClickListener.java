package dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.listeners.CallbackDispatcher;

import lantevik.streambox.activity.DialogActivity;

/**
 * Close button (0) and update button (1) of the upgrade notice of DialogActivity; the dispatcher
 * holds the activity. Close ends the app. Update opens the app's store page and ends the app, so
 * the next start runs the new version.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final CallbackDispatcher dispatcher;

    public DialogClickListener(CallbackDispatcher dispatcher, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onClick(View view) {
        DialogActivity activity = (DialogActivity) dispatcher.target;
        if (DialogUtils.dialog != null && DialogUtils.dialog.isShowing()) {
            DialogUtils.dialog.dismiss();
        }
        if (kind == 1) {
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
        activity.finishAffinity();
    }
}
