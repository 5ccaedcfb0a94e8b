package app.model;

import java.io.Serializable;

/**
 * A saved source card of the users list: a name and its type ("xui", "stream" or "playlist").
 */
public class PlaylistItem implements Serializable {

    public String name = "";
    public String type = "";
}
