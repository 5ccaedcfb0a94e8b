package B4;

/** Stand-in for Firebase In-App Messaging Clock. */
public class a_2 {
}
