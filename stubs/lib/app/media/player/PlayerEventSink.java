package app.media.player;

import java.util.List;

/** Stand-in for the media3-session player wrapper that the merged session lambdas call (no job runs them). */
public interface PlayerEventSink {
    void V(boolean value);
    void m0(boolean value);
    void t(boolean value);
    void e(float value);
    void Q(float value);
    void e0(int value);
    void I(int value);
    void g(int value);
    void D0(int value);
    void a0(int index, List items);
    void S(int index, o0.E_2 item);
    void L(int from, int to, List items);
    void W(int index);
    void M(int index);
    void O(int from, int to);
    void o(int index, long position);
    void O0(o0.c_2 attributes, boolean handleFocus);
    int k0();
    long L0();
}
