package N0;

/** Stand-in for media3 MediaSource.MediaPeriodId. */
public class E_2 {
}
