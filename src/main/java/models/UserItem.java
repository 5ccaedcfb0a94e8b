package models;

import app.model.PlaylistItem;

/**
 * A saved login: an Xtream/stream account or an M3U playlist (users table).
 */
public class UserItem extends PlaylistItem {

    public String id;
    public String username;
    public String password;
    public String url;

    public UserItem(String id, String name, String username, String password, String url, String type) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.url = url;
        this.type = type;
    }
}
