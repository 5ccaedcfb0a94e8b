package app.model;

import java.io.Serializable;

/**
 * A notification or info card: title, subtitle and detail text (the detail is the web content
 * of a notification).
 */
public class InfoItem implements Serializable {

    public String title;
    public String subtitle;
    public String detail;

    public InfoItem(String title, String subtitle, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }
}
