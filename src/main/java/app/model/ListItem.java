package app.model;

import java.io.Serializable;

/**
 * A plain list row: name, shown title and type.
 */
public class ListItem implements Serializable {

    public String name = "";
    public String title = "";
    public String type = "";
}
