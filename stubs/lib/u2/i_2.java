package u2;

/** Stand-in for the media3-session MediaSessionStub (v = WeakReference to the session). */
public class i_2 {
    public Object v;
}
