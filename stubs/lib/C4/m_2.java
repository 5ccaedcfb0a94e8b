package C4;

/** Stand-in for Firebase In-App Messaging TriggeredInAppMessage. */
public class m_2 {
    public h_2 a;
    public String b;
}
