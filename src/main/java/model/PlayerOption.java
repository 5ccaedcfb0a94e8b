package model;

import app.model.PlayerItem;

/**
 * A login-mode picker option: icon, title, and a badge flag shown on the card.
 */
public class PlayerOption extends PlayerItem {

    public int iconRes;
    public Boolean visible;

    public PlayerOption(int iconRes, String title, boolean visible) {
        this.iconRes = iconRes;
        this.title = title;
        this.visible = visible;
    }
}
