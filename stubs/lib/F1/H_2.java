package F1;

/** Stand-in for Firebase In-App Messaging display. */
public class H_2 {
    public void displayMessage(C4.h_2 message, y4.m_2 callbacks) {
    }
}
