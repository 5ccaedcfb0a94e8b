package u2;

/** Stand-in for WorkManager WorkSpecDao (h = getWorkSpec). */
public class q_2 {
    public p_2 h(String id) {
        return null;
    }
}
