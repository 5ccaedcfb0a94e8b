package y4;

/** Stand-in for Firebase In-App Messaging DisplayCallbacksFactory. */
public class i_2 {
    public r a;
    public B4.a_2 b;
    public S_2 c;
    public Q_2 d;
    public C4.b_2 e;
    public D_2 f;
    public g_2 g;
}
