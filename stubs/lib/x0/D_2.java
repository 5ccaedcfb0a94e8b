package x0;

/** Stand-in for media3 ExoPlayerImplInternal. */
public class D_2 {
}
