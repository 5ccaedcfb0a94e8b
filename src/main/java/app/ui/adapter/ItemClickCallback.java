package app.ui.adapter;

/**
 * Receives the index of the clicked row.
 */
public interface ItemClickCallback {
    void onItemClick(int position);
}
