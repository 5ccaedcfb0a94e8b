package dialogs;

/**
 * Callback of the grid dialog (DialogUtils.showGridDialog). a(int) gets the picked value, for
 * example the automation hours or the item count.
 */
public interface ContextHolder extends SortListener {
    void a(int value);

    @Override
    default void onSort(int selected) {
        a(selected);
    }
}
