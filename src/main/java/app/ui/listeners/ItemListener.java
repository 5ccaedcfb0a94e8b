package app.ui.listeners;

/**
 * Listener of ContentAdapter kind 5 (day headers); OptionKeyListener is the one used.
 */
public interface ItemListener {
}
