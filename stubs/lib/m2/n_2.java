package m2;

import android.content.Context;

/** Stand-in for WorkManager WorkManagerImpl (c(ctx) = getInstance, c database, j trackers). */
public class n_2 {
    public Database c = new Database();
    public K4.u_2 j = new K4.u_2();

    public static n_2 c(Context context) {
        return new n_2();
    }

    /** The work database (t = workSpecDao). */
    public static class Database {
        public u2.q_2 t() {
            return new u2.q_2();
        }
    }
}
