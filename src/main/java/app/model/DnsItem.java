package app.model;

/**
 * A DNS (server address) row of the sign-in screen.
 */
public class DnsItem extends ListItem {

    public String url = "";
}
