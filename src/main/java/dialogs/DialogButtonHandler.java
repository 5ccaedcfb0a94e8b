package dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import lantevik.streambox.activity.DialogActivity;

/**
 * Buttons of the notice dialogs of DialogActivity. 0 is "later" in the upgrade notice: the notice
 * closes and the app goes on as usual. 2 is the developer notice's button: it opens the developer
 * options so they can be turned off. Every other kind (the close buttons 1, 3, 5 and the buttons 4
 * and 6 of the vpn and maintenance notices) closes the notice and the app.
 */
public final class DialogButtonHandler implements View.OnClickListener {

    public final int kind;
    public final DialogActivity activity;

    public DialogButtonHandler(DialogActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (DialogUtils.dialog != null && DialogUtils.dialog.isShowing()) {
            DialogUtils.dialog.dismiss();
        }
        switch (kind) {
            case 0:
                activity.navigateNext();
                break;
            case 2:
                try {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                activity.finishAffinity();
                break;
            default:
                activity.finishAffinity();
                break;
        }
    }
}
