package w2;

/** Stand-in for WorkManager AbstractFuture.Cancellation. */
public class a_2 {
}
