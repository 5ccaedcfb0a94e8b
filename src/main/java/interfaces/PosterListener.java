package interfaces;

import java.util.ArrayList;

/**
 * Listener of a poster load (items.PosterItem with url set): onStart, then the posters.
 */
public interface PosterListener {

    void onStart();

    void onPosterLoaded(String status, ArrayList posters);
}
