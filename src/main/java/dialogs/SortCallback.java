package dialogs;

/**
 * Called by the sort dialog after the new order was saved. type is the sort type of the dialog
 * (1 live, 2 movies, 3 series).
 */
public interface SortCallback {
    void onSortChanged(int type);
}
