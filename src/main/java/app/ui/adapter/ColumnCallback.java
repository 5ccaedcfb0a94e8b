package app.ui.adapter;

/**
 * Click callback of the grid form of GridAdapter (channel cards).
 */
public interface ColumnCallback extends ItemClickCallback {
}
