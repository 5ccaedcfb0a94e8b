package models;

import items.MovieItem;

/**
 * A queued or finished movie download (sent to DownloadService in the "item" extra). The
 * downloads grid binds it as a MovieItem (title = file name).
 */
public class DownloadItem extends MovieItem {

    public String videoUrl = "";
    /** Percent done, 0 to 100. */
    public int progress;
    /** Movie (stream) id the download belongs to. */
    public String target = "";

    public DownloadItem() {
        super("", "", "", "", "");
    }
}
