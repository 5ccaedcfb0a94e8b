package dialogs;

/**
 * Called by the logout confirmation dialog (DialogUtils.showConfirmDialog) on yes.
 */
public interface ConfirmCallback {
    void onConfirm();
}
