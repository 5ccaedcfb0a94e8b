package androidx.work;

/** Stand-in for WorkManager Logger (d = get, a = debug, b = error, field a = level). */
public class r {
    public int a = 3;

    public static r d() {
        return new r();
    }

    public void a(String tag, String message) {
    }

    public void b(String tag, String message) {
    }
}
