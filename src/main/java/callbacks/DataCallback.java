package callbacks;

import java.util.ArrayList;

/**
 * A list load (categories or one page of items): onStart, then onResult.
 */
public interface DataCallback {

    void onStart();

    /**
     * status "1" = loaded (an empty list means there is nothing more), anything else = failed.
     */
    void onResult(String status, ArrayList list);
}
