package dialogs;

/**
 * Called when the password typed in the edit dialog is accepted.
 */
public interface ResultCallback {
    void onConfirm();
}
