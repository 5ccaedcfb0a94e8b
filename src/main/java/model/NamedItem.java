package model;

import java.io.Serializable;

/**
 * A local video file: display name and absolute path.
 */
public class NamedItem implements Serializable {

    public String name;
    public String path;

    public NamedItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
