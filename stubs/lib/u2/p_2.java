package u2;

/** Stand-in for WorkManager WorkSpec. */
public class p_2 {
}
