/*
 * Click handler for the VPN screen, its behaviour chosen by the action code. Codes 0 and 1 toggle
 * between the main layout and the configuration-file panel. Code 2 validates the server, the
 * username and, when shown, the password before connecting. Any other code opens a file chooser
 * for a configuration file. A connection runs through a FutureListenerImpl on a new thread when
 * the password field is visible. Otherwise it goes straight to startVpn with the configuration
 * held in lastStatus.
 */
package app.ui.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import app.media.player.FutureListenerImpl;
import util.AppUtils;

import lantevik.streambox.R;
import lantevik.streambox.activity.OpenVPNActivity;

public final class VpnClickListener implements View.OnClickListener {

    public final OpenVPNActivity activity;
    public final int action;

    public VpnClickListener(OpenVPNActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                activity.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ll_vpn_file_panel).setVisibility(View.GONE);
            }
            case 1 -> {
                activity.findViewById(R.id.ll_main).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_vpn_file_panel).setVisibility(View.VISIBLE);
            }
            case 2 -> {
                OpenVPNActivity vpn = activity;
                vpn.serverField.setError(null);
                vpn.usernameField.setError(null);
                String server = vpn.serverField.getText().toString();
                String username = vpn.usernameField.getText().toString();
                String password = vpn.passwordField.getText().toString();
                // Every check runs, so all bad fields show their errors at once; cancel records
                // that at least one check failed.
                boolean cancel = false;
                View focusView = null;

                // Validate username
                if (TextUtils.isEmpty(username)) {
                    vpn.usernameField.setError(AppUtils.errorText(vpn.getString(R.string.err_field_required)));
                    cancel = true;
                } else if (username.endsWith(" ")) {
                    // Only a trailing space is rejected; leading spaces and spaces inside the name
                    // pass.
                    vpn.usernameField.setError(AppUtils.errorText(vpn.getString(R.string.err_username_space)));
                    cancel = true;
                }

                // Validate server
                if (TextUtils.isEmpty(server)) {
                    vpn.serverField.setError(AppUtils.errorText(vpn.getString(R.string.err_field_required)));
                    cancel = true;
                }

                if (cancel) {
                    // A username error takes focus ahead of a server error.
                    if (vpn.usernameField.getError() != null) {
                        focusView = vpn.usernameField;
                    } else if (vpn.serverField.getError() != null) {
                        focusView = vpn.serverField;
                    }
                }

                // Password validation
                if (vpn.passwordField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
                    vpn.passwordField.setError(AppUtils.errorText(vpn.getString(R.string.err_field_required)));
                    cancel = true;
                    // A username error keeps focus. Otherwise focus moves to the password only if
                    // no field claimed it before. For example, an empty server and an empty
                    // visible password leave focus on the server.
                    if (vpn.usernameField.getError() != null) {
                        focusView = vpn.usernameField;
                    } else if (focusView == null) {
                        focusView = vpn.passwordField;
                    }
                }

                if (cancel && focusView != null) {
                    focusView.requestFocus();
                } else if (vpn.passwordField.getVisibility() == View.VISIBLE) {
                    // With no errors and a visible password field, the credentials go to
                    // FutureListenerImpl on a separate thread rather than the UI thread.
                    new Thread(new FutureListenerImpl(vpn, password, server, username, 7)).start();
                } else {
                    // Without a password field the stored configuration in lastStatus is used, and
                    // an empty one ends the attempt with a toast.
                    if (!vpn.lastStatus.isEmpty()) {
                        vpn.startVpn(vpn.lastStatus, server, username);
                    } else {
                        Toasty.makeText(vpn, true, "Failed to fetch VPN configuration.", 0);
                    }
                }
            }
            default -> {
                activity.statusText.setBackgroundResource(R.drawable.bg_vpn_status_pending);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The broad type plus EXTRA_MIME_TYPES lets the chooser offer both OpenVPN
                // profiles and plain text, and CATEGORY_OPENABLE limits results to files that can
                // be opened as a stream.
                intent.setType("*/*");
                String[] mimeTypes = {"application/x-openvpn-profile", "text/plain"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.permissionLauncher.launch(Intent.createChooser(intent, "Select VPN Configuration File"));
            }
        }
    }
}
