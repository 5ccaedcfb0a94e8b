package callbacks;

import java.util.ArrayList;

import items.EpgItem;

/**
 * An EPG load for one channel: onStart, then the entries (empty on failure).
 */
public interface EpgResultHandler {

    void onStart();

    void onEpgLoaded(ArrayList<EpgItem> list);
}
