package y4;

/** Stand-in for an unidentified library object with two flags (ActionRunnable case 23). */
public class n_2 {
    public boolean t;
    public boolean u;
}
