package dialogs;

/**
 * Callback of the grid dialog (DialogUtils.showGridDialog): receives the value picked when its
 * select button is pressed, for example the automation hours or the corner radius.
 */
public interface SortListener {
    void onSort(int selected);
}
