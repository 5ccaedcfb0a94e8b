package C4;

/** Stand-in for a Firebase In-App Messaging model class. */
public class b_2 {
}
