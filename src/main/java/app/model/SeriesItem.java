package app.model;

import java.io.Serializable;

/**
 * A series of the content list.
 */
public class SeriesItem implements Serializable {

    public String id = "";
    public String name = "";
    public String cover = "";
    public String rating = "";
    public String categoryId = "";
    /** Unix time of the last change on the panel; the "latest" list sorts by it. */
    public String lastModified = "";

    public SeriesItem() {
    }
}
