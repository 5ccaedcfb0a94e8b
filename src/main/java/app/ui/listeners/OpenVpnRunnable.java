package app.ui.listeners;

import android.view.View;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.activity.OpenVPNActivity;

/**
 * Posted after a .ovpn file was picked. 0: the file was read into lastStatus, so the connect
 * button uses it and the password field goes away. 1: the file could not be read; the password
 * login is offered again.
 */
public final class OpenVpnRunnable implements Runnable {

    public final int kind;
    public final OpenVPNActivity activity;

    public OpenVpnRunnable(OpenVPNActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 0:
                activity.passwordField.setVisibility(View.GONE);
                Toasty.makeText(activity, "VPN configuration loaded.", Toasty.SUCCESS);
                break;
            default:
                activity.lastStatus = "";
                activity.passwordField.setVisibility(View.VISIBLE);
                Toasty.makeText(activity, Boolean.TRUE, "Failed to read the VPN configuration.", Toasty.ERROR);
                break;
        }
    }
}
