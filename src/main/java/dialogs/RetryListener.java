package dialogs;

/**
 * Common type of the dialog callbacks handed to the activities' dialogs. The refresh and logout
 * dialogs call the methods of RefreshListener and LogoutListener.
 */
public interface RetryListener {
}
