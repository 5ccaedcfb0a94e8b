package dialogs;

/**
 * Called by the update dialog when the user agrees to update.
 */
public interface UpdateCallback {
    void onUpdate();
}
