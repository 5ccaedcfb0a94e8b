package app.model;

import java.io.Serializable;

/**
 * An entry of the login-mode picker, read by its title.
 */
public class PlayerItem implements Serializable {

    public String title;
}
