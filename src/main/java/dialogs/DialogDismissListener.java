package dialogs;

import android.app.Dialog;
import android.view.View;

import v4.DialogHolder;

/**
 * A click dismisses the holder's dialog only when it is non-null and showing. Both index branches
 * do the same.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final int index;
    public final DialogHolder owner;

    public DialogDismissListener(DialogHolder dialogHolder, int index){
        this.index = index;
        this.owner = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (index){
            case 0:
                Dialog dialog1 = owner.dialog;
                if (dialog1 != null && dialog1.isShowing()){
                    dialog1.dismiss();
                }
                break;
            default:

                Dialog dialog2 = owner.dialog;
                if (dialog2 != null && dialog2.isShowing()){
                    dialog2.dismiss();
                }
                break;
        }
    }
}
