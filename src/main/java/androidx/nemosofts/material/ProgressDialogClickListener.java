/*
 * Forwards a click to ProgressDialog's primary handler when index is 0 and to its secondary
 * handler for any other index, passing the stored dialog and the clicked view.
 */
package androidx.nemosofts.material;

import android.view.View;

public final class ProgressDialogClickListener implements View.OnClickListener {

    public final int index;
    public final ProgressDialog dialog;

    public ProgressDialogClickListener(ProgressDialog progressDialog, int i) {
        this.index = i;
        this.dialog = progressDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ProgressDialog.onPrimaryClick(this.dialog, view);
                return;
            default:
                ProgressDialog.onSecondaryClick(this.dialog, view);
                return;
        }
    }
}
