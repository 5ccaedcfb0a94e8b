package c2;

import android.content.Context;

/** Stand-in for androidx.sqlite FrameworkSQLiteOpenHelper. */
public class g_2 extends b2.c_2 {
    /**
     * Ignores all its arguments; androidx.sqlite's helper keeps them to open its database.
     */
    public g_2(Context context, String name, A0.n_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
    }
}
