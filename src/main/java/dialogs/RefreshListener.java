package dialogs;

/**
 * Called by the refresh dialog (DialogUtils.showRefreshDialog) when the user confirms a new sync.
 */
public interface RefreshListener extends RetryListener {
    void onRetry();
}
