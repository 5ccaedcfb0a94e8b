package items;

import java.io.Serializable;

/**
 * A movie (VOD stream). Also used for cast/info cards, where name is the person and title the
 * role.
 */
public class MovieItem implements Serializable {

    public String id = "";
    public String title = "";
    public String name = "";
    public String posterPath = "";
    public String rating = "";
    /** Unix time the movie was added on the panel; the "latest" list sorts by it. */
    public String added = "";
    public String categoryId = "";
    public String extension = "";

    public MovieItem(String title, String id, String posterPath, String rating, String added) {
        this.title = title;
        this.name = title;
        this.id = id;
        this.posterPath = posterPath;
        this.rating = rating;
        this.added = added;
    }
}
