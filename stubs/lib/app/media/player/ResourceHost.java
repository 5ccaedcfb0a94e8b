package app.media.player;

/** Stand-in for the media3-session stub that queues session commands (library code no job runs). */
public class ResourceHost {
    public int p0(RendererContext context, PlayerEventSink sink, int index) {
        return index;
    }

    public void s0(RendererContext context, int sequence, int command, A4.l_2 task) {
    }

    public static A4.l_2 u0(Object supplier) {
        return new A4.l_2(supplier, 0);
    }
}
