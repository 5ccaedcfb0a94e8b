package y2;

/** Stand-in for WorkManager ConstraintTrackingWorkerKt (a = TAG). */
public final class a_2 {
    public static final String a = "ConstraintTrkngWrkr";
}
