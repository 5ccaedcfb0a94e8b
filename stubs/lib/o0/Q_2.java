package o0;

/** Stand-in for media3 Player.Commands as the merged library lambdas pass it (no job runs them). */
public class Q_2 {
}
