package b2;

/** Stand-in for androidx.sqlite SupportSQLiteOpenHelper.Configuration (b name, c callback). */
public class a_2 {
    public String b;
    public A0.n_2 c;
}
