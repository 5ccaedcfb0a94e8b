package b2;

/** Stand-in for androidx.sqlite SupportSQLiteOpenHelper.Factory (j = create). */
public interface b_2 {
    c_2 j(a_2 configuration);
}
