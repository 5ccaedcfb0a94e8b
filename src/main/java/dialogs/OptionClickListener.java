package dialogs;

import android.view.View;

/**
 * One of the five rows of the quick options dialog. index is the row (0 to 4) in layout order.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final int index;
    public final OptionsCallback callback;

    public OptionClickListener(OptionsCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog();
        callback.onOption(index);
    }
}
