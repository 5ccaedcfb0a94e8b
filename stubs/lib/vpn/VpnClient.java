/*
 * Stand-in for the VPN client (an OpenVPN service) that OpenVPNActivity.startVpn hands the
 * profile to: this host has no VPN service, so a connection goes no further than the state the
 * client reports when it cannot start one.
 */
package vpn;

public final class VpnClient {

    /** The state of the last connection, "" before any. */
    public static String state = "";

    /** Starts a connection with the profile text and the account; returns the state reached. */
    public static String connect(String profile, String user, String password) {
        state = profile.contains("remote ") ? "No VPN service on this device" : "The profile names no server";
        return state;
    }
}
