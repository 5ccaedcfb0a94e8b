package item;

import java.io.Serializable;

/**
 * The server_info part of an Xtream login answer.
 */
public class ServerInfo implements Serializable {

    public String url = "";
    public String port = "";
    public String httpsPort = "";
    public String serverProtocol = "";
    public String timezone = "";
    public String timestampNow = "";
    public String timeNow = "";
}
