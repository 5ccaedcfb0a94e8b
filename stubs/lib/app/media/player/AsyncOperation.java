package app.media.player;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for a media3-session async command (library code no job runs). */
public interface AsyncOperation {
    ListenableFuture run();
}
