package dialogs;

import android.view.View;

/**
 * Close controls of the full-screen gallery image, which is held in DialogUtils.dialog: 20 is the
 * image's close button and 21 the area around it. Both close the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (DialogUtils.dialog != null && DialogUtils.dialog.isShowing()) {
            DialogUtils.dialog.dismiss();
        }
    }
}
