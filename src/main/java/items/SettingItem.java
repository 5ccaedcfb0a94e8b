package items;

import java.io.Serializable;

/**
 * A settings or menu row: title and icon. key identifies the row; it is the title.
 */
public class SettingItem implements Serializable {

    public String title;
    public int iconRes;
    public String key;

    public SettingItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.key = title;
    }
}
