package dialogs;

/**
 * Dialog callback of CallbackDispatcher: c() is its confirm body (playlist logout), so the
 * dispatcher can be handed to showConfirmDialog.
 */
public interface DialogCallback extends ConfirmCallback {
    void c();

    @Override
    default void onConfirm() {
        c();
    }
}
