package dialogs;

/**
 * Callback of the password gate (DialogUtils.showEditDialog): onEmpty() when no password is set,
 * so nothing is asked, and onConfirm() after the right password was typed.
 */
public interface EmptyCallback extends ResultCallback {
    void onEmpty();
}
