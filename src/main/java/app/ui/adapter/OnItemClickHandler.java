package app.ui.adapter;

/**
 * Click listener of ItemListAdapter rows; gets the clicked row's index in the full list
 * (OptionsCallback 7).
 */
public interface OnItemClickHandler extends ItemClickCallback {
}
