package app.media.player;

import java.util.List;

/** Stand-in for a media3-session media-item command (library code no job runs). */
public interface CommandSource {
    void applyItems(PlayerEventSink sink, RendererContext rendererContext, List items);
}
