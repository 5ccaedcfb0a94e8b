package o0;

/** Stand-in for media3 TrackSelectionParameters as the merged library lambdas pass it (no job runs them). */
public class l0_2 {
}
