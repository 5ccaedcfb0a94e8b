package i3;

/** Stand-in for an unknown library job whose dispatcher d takes a Runnable (TaskRunnable 6). */
public class j {
    public Object d;
}
