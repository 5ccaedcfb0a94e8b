package item;

import java.io.Serializable;

/**
 * The user_info part of an Xtream login answer.
 */
public class UserInfo implements Serializable {

    public String username = "";
    public String password = "";
    public String message = "";
    public String auth = "";
    public String status = "";
    /** Unix seconds as a string; "0" or empty when unlimited. */
    public String expDate = "";
    public String isTrial = "";
    public String activeCons = "";
    public String createdAt = "";
    public String maxConnections = "";
}
