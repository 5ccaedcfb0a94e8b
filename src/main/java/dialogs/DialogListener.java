package dialogs;

/**
 * Called when a dialog is closed without a choice.
 */
public interface DialogListener {
    void onCancel();
}
