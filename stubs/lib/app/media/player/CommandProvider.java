package app.media.player;

/** Stand-in for a media3-session player command (library code no job runs). */
public interface CommandProvider {
    void apply(PlayerEventSink sink, RendererContext rendererContext);
}
