package dialogs;

import android.view.View;

/**
 * Yes button of the update dialog (0 on TV, 1 on phones): closes the dialog, then updates.
 */
public final class UpdateClickListener implements View.OnClickListener {

    public final int kind;
    public final UpdateCallback callback;

    public UpdateClickListener(UpdateCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        callback.onUpdate();
    }
}
