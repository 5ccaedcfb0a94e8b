package K4;

/** Stand-in for WorkManager Trackers as the merged ConstraintTrackingWorker lambda passes them. */
public class u_2 {
}
