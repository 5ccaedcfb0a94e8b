package app.media.player;

/** Stand-in for a media3-session media-items supplier (library code no job runs). */
public interface ValueSupplier {
    Object resolve(PlaybackSession player, RendererContext rendererContext, int index);
}
