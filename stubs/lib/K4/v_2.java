package K4;

/** Stand-in for library holders named K4.v_2 here: media3 BackgroundThreadStateHandler (x state, t handler) and the Firebase component container. */
public class v_2 {
    public Object x;
    public Object t;
}
