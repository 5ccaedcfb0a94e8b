package J1;

/** Stand-in for media3 ListenerSet (f listeners, e iteration-finished event, d handler, d() release) as the merged library code uses it. */
public class c0_2 {
    public Object f;
    public Object e;
    public Object d;

    public void d() {
    }
}
