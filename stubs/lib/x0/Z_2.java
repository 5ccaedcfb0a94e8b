package x0;

/** Stand-in for media3 PlayerMessage (a target, c type, d payload, a(true) = markAsProcessed). */
public class Z_2 {
    public Target a;
    public int c;
    public Object d;

    public void a(boolean isDelivered) {
    }

    /** The message target. */
    public interface Target {
        void handleMessage(int messageType, Object payload) throws m_2;
    }
}
