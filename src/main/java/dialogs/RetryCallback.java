package dialogs;

/**
 * Called by the retry dialog (DialogUtils.showRetryDialog) when retry is pressed.
 */
public interface RetryCallback {
    void onRetry();
}
