/*
 * Form screen with server, username and password fields that starts a VPN connection and reports
 * the outcome in a toast. The launcher field is registered while the activity is being built, and
 * the toolbar icons and status text get click listeners in onCreate. readStream and readUri turn a
 * stream or a content URI into text.
 */
package lantevik.streambox.activity;

import androidx.core.view.ViewCompat;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.VpnClickListener;
import app.ui.listeners.CallbackDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.WeakHashMap;

import helper.ActivityHelper;

import lantevik.streambox.R;

public class OpenVPNActivity extends BaseActivity {

    public EditText serverField, usernameField, passwordField;
    public TextView statusText;
    public String lastStatus = "";

    /**
     * Registered in a field initializer, so the registration happens before the activity reaches
     * STARTED, which the activity result API requires.
     */
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new CallbackDispatcher(this, 7)
            );

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_vpn;
    }

    /**
     * Reads line by line and appends a newline after every line, so "a\r\nb" comes back as
     * "a\nb\n" and an empty stream gives an empty string; the reader, and with it the stream, is
     * closed on exit.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Same line handling as readStream, but opens the stream through the ContentResolver and
     * closes both the stream and the reader in the try-with-resources.
     */
    public final String readUri(Uri uri) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = getContentResolver().openInputStream(uri);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * All three values must be non-empty; if any is missing, no connection is attempted and a
     * failure toast is shown instead.
     */
    public final void startVpn(String host, String user, String password) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            Toasty.makeText(this, Boolean.TRUE, "Failed to fetch VPN configuration.", 0);
            return;
        }
        // Any exception from the connect call becomes a failure toast instead of escaping the
        // method.
        try {
            // this host has no VPN service: the stand-in reports the state the connection reaches
            Toasty.makeText(this, vpn.VpnClient.connect(host, user, password), 1);
        } catch (Exception e) {
            Toasty.makeText(this, Boolean.TRUE, "Failed to start VPN", 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_root), new InsetsPaddingListener(24));

        ActivityHelper.setupDirection(this);

        serverField   = findViewById(R.id.ed_vpn_server);
        usernameField = findViewById(R.id.ed_vpn_username);
        passwordField = findViewById(R.id.ed_vpn_password);
        statusText    = findViewById(R.id.tv_vpn_status);

        // Each icon and the status text gets its own listener instance, told apart by the index
        // passed in.
        findViewById(R.id.icon_event).setOnClickListener(new VpnClickListener(this, 0));
        findViewById(R.id.icon_googlecast).setOnClickListener(new VpnClickListener(this, 1));
        findViewById(R.id.iv_exo_settings).setOnClickListener(new VpnClickListener(this, 2));

        statusText.setOnClickListener(new VpnClickListener(this, 3));
    }
}
