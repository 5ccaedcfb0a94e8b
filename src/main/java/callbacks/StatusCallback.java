package callbacks;

import java.util.ArrayList;

/**
 * A playlist login (M3U download and parse): onStart, then the result.
 */
public interface StatusCallback {

    void onStart();

    /**
     * status "1" = parsed; channels holds the playlist entries (items.PosterItem).
     */
    void onLoginResult(String status, String message, ArrayList channels);
}
