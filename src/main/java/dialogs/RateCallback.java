package dialogs;

/**
 * Called by the rate dialog when the user agrees; message is the text the dialog was opened with.
 */
public interface RateCallback {
    void onSelect(String message);
}
