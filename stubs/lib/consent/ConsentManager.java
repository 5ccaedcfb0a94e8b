package consent;

/**
 * Stand-in for the consent step before ads: no consent form is needed, because the app only
 * asks for non-personalised ads ("npa" = "1"). requestPermission answers at once that ads may be
 * requested.
 */
public final class ConsentManager {

    private static ConsentManager instance;

    /** Whether the consent step was answered in this process. */
    public boolean answered;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * Answers the callback: no form to show, ads may be requested. fallbackToSettings (open the
     * system settings when the user declined before) has nothing to do here.
     */
    public void requestPermission(boolean fallbackToSettings, ConsentCallback callback) {
        answered = true;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
