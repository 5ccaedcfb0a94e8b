package o4;

/** Stand-in for Firebase In-App Messaging FirebaseInAppMessaging (c display, a callbacks factory). */
public class p_2 {
    public F1.H_2 c;
    public y4.i_2 a;
}
