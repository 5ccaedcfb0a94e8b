package o0;

/** Stand-in for media3 AudioAttributes as the merged library lambdas pass it (no job runs them). */
public class c_2 {
}
