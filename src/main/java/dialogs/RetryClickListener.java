package dialogs;

import android.view.View;

/**
 * Retry button of the retry dialog (0 on TV, 1 on phones): closes the dialog, then retries.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final int kind;
    public final RetryCallback callback;

    public RetryClickListener(RetryCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        callback.onRetry();
    }
}
