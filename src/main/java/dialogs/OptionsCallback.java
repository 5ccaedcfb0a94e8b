package dialogs;

/**
 * Called by the quick options dialog with the index (0 to 4) of the option picked.
 */
public interface OptionsCallback {
    void onOption(int index);
}
