package items;

import java.io.Serializable;

/**
 * A live channel (also a playlist entry or a poster row).
 */
public class PosterItem implements Serializable {

    public String streamId = "";
    public String name = "";
    /** Shown title; the same text as name. */
    public String title = "";
    public String imageUrl = "";
    /** Stream URL (playlist entries) or poster URL. */
    public String url = "";
    /** Identifier of a row in filtered lists. */
    public String key = "";
    public String categoryId = "";
    public String epgChannelId = "";
    /** 1 when the channel has a catch-up archive. */
    public int tvArchive;
    public String added = "";
    /** "live", "movie" or "series" (playlist entries). */
    public String streamType = "live";

    public PosterItem() {
    }

    public PosterItem(String streamId, String name, String imageUrl, String categoryId) {
        this.streamId = streamId;
        this.name = name;
        this.title = name;
        this.imageUrl = imageUrl;
        this.categoryId = categoryId;
        this.key = streamId;
    }
}
