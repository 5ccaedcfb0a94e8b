package o0;

/** Stand-in for media3 FlagSet as the merged library lambdas pass it (no job runs them). */
public class n_2 {
}
