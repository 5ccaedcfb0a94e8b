package y4;

/** Stand-in for a Firebase In-App Messaging internal client. */
public class r {
}
