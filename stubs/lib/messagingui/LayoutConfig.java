package messagingui;

/** Stand-in for the Firebase In-App Messaging layout config. */
public class LayoutConfig {
    public Integer windowWidth = -1;
    public Integer windowHeight = -2;
    public Integer windowFlags = 0;
    public Integer gravity = 48;
    public boolean animate;
}
