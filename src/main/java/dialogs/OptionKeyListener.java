package dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys of the quick options dialog, which is not cancelable: Back closes it, and the number keys
 * 1 to 5 pick the option with that number.
 */
public final class OptionKeyListener implements DialogInterface.OnKeyListener {

    public final OptionsCallback callback;

    public OptionKeyListener(OptionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_5) {
            dialog.dismiss();
            callback.onOption(keyCode - KeyEvent.KEYCODE_1);
            return true;
        }
        return false;
    }
}
