package dialogs;

/**
 * Receives the value picked in the grid dialog when its select button is pressed.
 */
public interface SortListener {
    void onSort(int selected);
}
