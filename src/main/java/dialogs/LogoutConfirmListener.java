package dialogs;

import android.view.View;

/**
 * Yes button of the logout confirmation (0 on TV, 1 on phones): closes the dialog, then confirms.
 */
public final class LogoutConfirmListener implements View.OnClickListener {

    public final int kind;
    public final ConfirmCallback callback;

    public LogoutConfirmListener(ConfirmCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        callback.onConfirm();
    }
}
