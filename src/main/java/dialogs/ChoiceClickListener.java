package dialogs;

import android.view.View;

/**
 * Plain buttons of the DialogUtils dialogs. Every kind closes the current dialog, except the two
 * radio buttons of the sort dialog: 7 (date) and 8 (alphabetical) only record the order picked,
 * which the save button then stores.
 */
public final class ChoiceClickListener implements View.OnClickListener {

    public final int kind;

    public ChoiceClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7:
                DialogUtils.orderSet = Boolean.TRUE;
                break;
            case 8:
                DialogUtils.orderSet = Boolean.FALSE;
                break;
            default:
                DialogUtils.dismissDialog();
                break;
        }
    }
}
