package interfaces;

import item.ServerInfo;
import item.UserInfo;

/**
 * Listener of an Xtream login: onStart, then the panel's account answer.
 */
public interface LoginListener {

    void onStart();

    /**
     * status "1" = the account was accepted.
     */
    void onLoginSuccess(String status, UserInfo userInfo, ServerInfo serverInfo, String message);
}
