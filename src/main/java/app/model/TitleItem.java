package app.model;

import java.io.Serializable;

/**
 * A section or date header row.
 */
public class TitleItem implements Serializable {

    public String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
