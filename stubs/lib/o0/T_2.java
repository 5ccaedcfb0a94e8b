package o0;

/** Stand-in for the media3 Player.Listener members the merged ListenerSet events call (library code no job runs). */
public interface T_2 {
    void q(boolean value);
    void C(boolean value);
    void m(float volume);
    void y(int value);
    void n(int audioSessionId);
}
