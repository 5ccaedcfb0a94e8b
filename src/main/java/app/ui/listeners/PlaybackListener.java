package app.ui.listeners;

/**
 * Listener of ContentAdapter kind 2 (the player's episode list).
 */
public interface PlaybackListener {
}
