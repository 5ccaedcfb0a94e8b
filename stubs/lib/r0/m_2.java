package r0;

/** Stand-in for media3 ListenerSet.ListenerHolder as MessageCallback reads it. */
public class m_2 {
    public Object a;
    public androidx.media3.common.FlagSet.Builder b;
    public boolean c;
    public boolean d;
}
