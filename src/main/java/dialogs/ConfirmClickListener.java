package dialogs;

import android.view.View;

/**
 * Yes button of the logout dialog (0 on TV, 1 on phones), which logs out, and of the refresh
 * dialog (2 on TV, 3 on phones), which syncs again. The dialog closes first.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public final int kind;
    public final RetryListener listener;

    public ConfirmClickListener(RetryListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        switch (kind) {
            case 0:
            case 1:
                ((LogoutListener) listener).onLogout();
                break;
            default:
                ((RefreshListener) listener).onRetry();
                break;
        }
    }
}
