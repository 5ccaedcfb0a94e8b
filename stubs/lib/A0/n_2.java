package A0;

/** Stand-in for androidx.sqlite SupportSQLiteOpenHelper.Callback as the merged WorkManager lambda uses it. */
public class n_2 {
}
