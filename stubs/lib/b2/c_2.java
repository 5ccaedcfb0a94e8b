package b2;

/** Stand-in for androidx.sqlite SupportSQLiteOpenHelper. */
public class c_2 {
}
