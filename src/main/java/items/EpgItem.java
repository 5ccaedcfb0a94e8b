package items;

import java.io.Serializable;

/**
 * One EPG entry. title is Base64 as the panel sends it; start and end are unix seconds.
 */
public class EpgItem implements Serializable {

    public String title;
    public String start;
    public String end;

    public EpgItem(String title, String start, String end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
