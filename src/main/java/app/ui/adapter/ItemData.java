package app.ui.adapter;

/**
 * A row holder that can be handed to the long-press options of its adapter (LongClickHandler).
 */
public interface ItemData {
}
