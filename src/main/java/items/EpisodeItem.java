package items;

import app.model.TitleItem;

/**
 * An episode of a series. Season and catch-up date lists reuse it with id and title only, and
 * their adapters bind it as a TitleItem.
 */
public class EpisodeItem extends TitleItem {

    public String id = "";
    /** Stream id used in the series/ URL. */
    public String episodeId = "";
    /** Container extension, e.g. "mkv". */
    public String extension = "";
    public String imageUrl = "";
    public String episodeNumber = "";
    public String seasonNumber = "";
    public String plot = "";
    public String duration = "";

    public EpisodeItem() {
        super("");
    }

    public EpisodeItem(String id, String title) {
        super(title);
        this.id = id;
        this.episodeId = id;
    }
}
