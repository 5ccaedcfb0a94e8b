package app.media.player;

/** Stand-in for a media3-session async command (library code no job runs). */
public interface AsyncOperation {
    T3.x_2 run();
}
