package text;

import android.widget.EditText;

/**
 * The text field a ResultHandler of kind 11 was built for.
 */
public final class UpdateChecker {

    public final EditText editText;

    public UpdateChecker(EditText editText) {
        this.editText = editText;
    }
}
