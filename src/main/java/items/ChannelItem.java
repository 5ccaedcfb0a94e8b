package items;

import java.io.Serializable;

/**
 * A category (live, movie, series or playlist group). The special ids "01", "02" and "03" stand
 * for favourites, recents and latest.
 */
public class ChannelItem implements Serializable {

    /** Category id; the same value as streamId. */
    public String id;
    public String name;
    /** Category id as the live/movie screens read it. */
    public String streamId;
    /** Group key of a playlist category (the group title); isProtected checks it. */
    public String url;
    /** In the category filter screen: true when the category is hidden. */
    public boolean selected;

    public ChannelItem(String id, String name) {
        this.id = id;
        this.streamId = id;
        this.name = name;
        this.url = name;
    }

    public String getCatId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
