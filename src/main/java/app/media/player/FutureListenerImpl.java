package app.media.player;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import lantevik.streambox.activity.OpenVPNActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runnable with two uses. Kind 0 is the media3-session future listener that IntentLauncher adds
 * (library code, nothing to do here). Kind 7 runs on a worker thread for the VPN screen: it
 * downloads the configuration from the server address and starts the VPN with the typed user and
 * password on the main thread.
 */
public final class FutureListenerImpl implements Runnable {
    public final int kind;
    public final Object target;
    public final String password;
    public final String server;
    public final String username;

    public FutureListenerImpl(u2.i_2 owner, AtomicBoolean stopped, ProgressState error, AtomicBoolean flushedToPosition) {
        this.kind = 0;
        this.target = owner;
        this.password = null;
        this.server = null;
        this.username = null;
    }

    public FutureListenerImpl(OpenVPNActivity activity, String password, String server, String username, int kind) {
        this.kind = kind;
        this.target = activity;
        this.password = password;
        this.server = server;
        this.username = username;
    }

    @Override
    public void run() {
        if (kind != 7) {
            return;
        }
        OpenVPNActivity activity = (OpenVPNActivity) target;
        String config = "";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                config = response.body().string();
            }
        } catch (Exception e) {
            config = "";
        }
        final String vpnConfig = config;
        // An empty download ends with the same toast as a missing configuration file.
        activity.runOnUiThread(() -> {
            if (vpnConfig.isEmpty()) {
                Toast.makeText(activity, "Failed to fetch VPN configuration.", Toast.LENGTH_SHORT).show();
            } else {
                activity.lastStatus = vpnConfig;
                activity.startVpn(vpnConfig, username, password);
            }
        });
    }
}
