package app.ui.adapter;

/**
 * Gets the position of the channel card clicked in a GridAdapter grid (OptionsCallback 8).
 */
public interface PosterClickCallback extends ColumnCallback {
}
