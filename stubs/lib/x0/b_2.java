package x0;

/** Stand-in for media3 AudioBecomingNoisyManager as the merged Runnable (case 18) reads it. */
public class b_2 {
    public Receiver c = new Receiver();
    public Listener a = new Listener();

    /** Receiver side: t = registered. */
    public static class Receiver {
        public boolean t;
    }

    /** Player side: s = the player. */
    public static class Listener {
        public x_2 s;
    }
}
