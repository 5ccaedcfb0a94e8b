package x0;

/** Stand-in for media3 ExoPlaybackException. */
public class m_2 extends Exception {
}
