package o0;

/** Stand-in for media3 MediaItem as the merged library lambdas pass it (no job runs them). */
public class E_2 {
}
