package item;

import app.model.DnsItem;

/**
 * A DNS list entry (tbl_dns_xui / tbl_dns_stream): a name and the server URL. Entry 0 of the
 * sign-in list is ("External", "") for a typed URL.
 */
public class DnsEntry extends DnsItem {

    public DnsEntry(String name, String url) {
        this.name = name;
        this.title = name;
        this.url = url;
    }
}
