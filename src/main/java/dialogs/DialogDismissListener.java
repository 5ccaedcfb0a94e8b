package dialogs;

import android.app.Dialog;
import android.view.View;

import v4.DialogHolder;

/**
 * A click dismisses the holder's dialog only when it is non-null and showing. Both index branches
 * do the same. The holder's field is cast to Dialog, so any other type throws ClassCastException.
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
                DialogHolder dialogHolder1 = owner;
                Dialog dialog1 = (Dialog) dialogHolder1.dialog;
                if (dialog1 != null && dialog1.isShowing()){
                    dialog1.dismiss();
                }
                break;
            default:

                DialogHolder dialogHolder2 = owner;
                Dialog dialog2 = (Dialog) dialogHolder2.dialog;
                if (dialog2 != null && dialog2.isShowing()){
                    dialog2.dismiss();
                }
                break;
        }
    }
}
