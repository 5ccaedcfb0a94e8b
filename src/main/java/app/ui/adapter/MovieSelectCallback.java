package app.ui.adapter;

/**
 * Gets the position of the series clicked in a MovieListAdapter (OptionsCallback 22).
 */
public interface MovieSelectCallback extends ItemClickCallback {
}
