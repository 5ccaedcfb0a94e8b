package dialogs;

import android.view.View;

/**
 * Yes button of the rate dialog (0 on TV, 1 on phones): closes the dialog and hands the message
 * to the callback.
 */
public final class MessageClickListener implements View.OnClickListener {

    public final int kind;
    public final RateCallback callback;
    public final String message;

    public MessageClickListener(RateCallback callback, String message, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        callback.onSelect(message);
    }
}
