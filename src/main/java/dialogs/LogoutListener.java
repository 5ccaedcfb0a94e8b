package dialogs;

/**
 * Called by the logout dialog (DialogUtils.showLogoutDialog) when the user confirms.
 */
public interface LogoutListener extends RetryListener {
    void onLogout();
}
