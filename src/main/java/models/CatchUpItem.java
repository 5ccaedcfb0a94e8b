package models;

import java.io.Serializable;

/**
 * One catch-up (archive) EPG entry. start and end are "yyyy-MM-dd HH:mm:ss", title is Base64,
 * startTs and stopTs are unix seconds, archive is 1 when the programme can be replayed.
 */
public class CatchUpItem implements Serializable {

    public String start;
    public String end;
    public String title;
    public String startTs;
    public String stopTs;
    public int archive;

    public CatchUpItem(String start, String end, String title, String startTs, String stopTs, int archive) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.startTs = startTs;
        this.stopTs = stopTs;
        this.archive = archive;
    }
}
