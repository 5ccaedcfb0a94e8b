package interfaces;

/**
 * Listener of a content sync (live, movies or series) started from a home screen.
 */
public interface SyncListener {

    void onStart();

    /**
     * status "1" = stored, "3" = the panel refused with message, anything else = failed.
     */
    void onSyncResult(String status, String message);
}
