package app.media.player;

/** Stand-in for the media3-session controller info (library code no job runs). */
public class RendererContext {
}
