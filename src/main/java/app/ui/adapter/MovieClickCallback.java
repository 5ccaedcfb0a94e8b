package app.ui.adapter;

/**
 * Gets the position of the movie clicked in a MovieListAdapter (OptionsCallback 15).
 */
public interface MovieClickCallback extends ItemClickCallback {
}
