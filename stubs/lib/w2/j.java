package w2;

/** Stand-in for WorkManager SettableFuture (s value, h = set). */
public class j {
    public Object s;

    public boolean h(Object value) {
        s = value;
        return true;
    }
}
