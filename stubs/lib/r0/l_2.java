package r0;

/** Stand-in for media3 ListenerSet.IterationFinishedEvent as MessageCallback calls it. */
public interface l_2 {
    void c(Object listener, o0.n_2 flags);
}
