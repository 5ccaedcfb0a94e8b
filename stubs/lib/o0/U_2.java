package o0;

/** Stand-in for media3 Player.PositionInfo as the merged library lambdas pass it (no job runs them). */
public class U_2 {
}
