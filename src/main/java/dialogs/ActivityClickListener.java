package dialogs;

import android.app.Activity;
import android.view.View;

/**
 * Buttons of the exit and image dialogs. Kinds 0 (phone) and 2 (TV) confirm the exit: the dialog
 * closes and every activity of the app finishes. Kind 1 only closes the image dialog.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity activity;

    public ActivityClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                DialogUtils.dismissDialog();
                break;
            default:
                DialogUtils.dismissDialog();
                activity.finishAffinity();
                break;
        }
    }
}
