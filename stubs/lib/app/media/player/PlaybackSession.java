package app.media.player;

/** Stand-in for the media3-session implementation the merged session lambdas call (library code no job runs). */
public class PlaybackSession {
    public boolean x;
    public Object e;
    public ResourceHost g;
    public PlayerEventSink t;

    public boolean i() {
        return false;
    }

    public static boolean j(RendererContext context) {
        return false;
    }

    public boolean h(RendererContext context) {
        return false;
    }

    public Object k(RendererContext context, Object items) {
        return null;
    }

    public Object p(RendererContext context, Object items, int index, long position) {
        return null;
    }

    public void o(RendererContext context) {
    }
}
