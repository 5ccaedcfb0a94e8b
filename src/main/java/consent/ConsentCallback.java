package consent;

/**
 * Receives the outcome of ConsentManager.requestPermission: whether ads may be requested.
 */
public class ConsentCallback {

    /** null until the request is answered. */
    public Boolean granted;

    public void onResult(boolean granted) {
        this.granted = granted;
    }
}
