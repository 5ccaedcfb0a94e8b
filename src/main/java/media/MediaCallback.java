package media;

/**
 * Called when a page (screen of the multi-screen view) is selected.
 */
public interface MediaCallback {

    void onPageSelected(int position);
}
