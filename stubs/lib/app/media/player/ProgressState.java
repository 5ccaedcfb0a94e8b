package app.media.player;

/** Stand-in for a media3-session future state holder (library code no job runs). */
public class ProgressState {
}
