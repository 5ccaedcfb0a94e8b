package network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import prefs.SharedPref;

/**
 * Builds the requests of the IPTV panel (Xtream {@code player_api.php}) and of the app's own
 * panel ({@link #PANEL_URL}), and posts them. Every request is a form; the methods below give
 * the fields of each action.
 */
public class ApiClient {

    /** The app's own panel (settings, trial, device users, activation codes, reports, update). */
    public static final String PANEL_URL = "http://api.example/api";

    /** Sleep-timer end actions ({@code AppConfig.timerEndAction}). */
    public static final int TIMER_PAUSE = 0;
    public static final int TIMER_CLOSE_PLAYER = 1;
    public static final int TIMER_CLOSE_APP = 2;

    private static OkHttpClient httpClient;

    public final Context context;
    /** The app's settings (tmdb_key and the rest), the same file as prefs.SharedPref. */
    public final SharedPreferences prefs;

    public ApiClient(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
    }

    /** The OkHttp client all panel requests share. */
    public static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * Posts the fields to the URL and returns the answer's body, or "" when there is no answer
     * or the server answers with an error status.
     */
    public static String post(String url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (params != null) {
            builder.post(params.toBody());
        }
        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "";
            }
            return body.string();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    // -------------------------------------------------------------------------
    // IPTV panel (player_api.php)
    // -------------------------------------------------------------------------

    /** The signed-in server URL (ending with "/") followed by path, e.g. "player_api.php". */
    public String buildUrl(String path) {
        return serverUrl(new SharedPref(context).getServerURL("")) + path;
    }

    /** A server URL as typed, made to end with "/". */
    public static String serverUrl(String url) {
        String trimmed = url == null ? "" : url.trim();
        return trimmed.endsWith("/") ? trimmed : trimmed + "/";
    }

    /** The sign-in request: username and password with no action. */
    public static RequestParams loginParams(String username, String password) {
        return new RequestParams().add("username", username).add("password", password);
    }

    /** A player_api.php request: credentials, action and, when key is not empty, key=value. */
    public static RequestParams playerParams(String action, String key, String value, String username, String password) {
        RequestParams params = loginParams(username, password).add("action", action);
        if (key != null && !key.isEmpty()) {
            params.add(key, value);
        }
        return params;
    }

    // -------------------------------------------------------------------------
    // App panel (PANEL_URL)
    // -------------------------------------------------------------------------

    /**
     * An app panel request. get_trial passes the device user name first, get_device_user the
     * device id last; get_activation_code passes the code third and the device id last. Empty
     * values are left out.
     */
    public RequestParams buildRequestUrl(String action, String username, String password, String code, String deviceId) {
        RequestParams params = new RequestParams().add("action", action);
        addIfSet(params, "username", username);
        addIfSet(params, "password", password);
        addIfSet(params, "code", code);
        addIfSet(params, "device_id", deviceId);
        return params;
    }

    /** The post_report request: the stream or category reported, the message, user and server. */
    public RequestParams buildRequest(String action, String streamId, String message, String username, String serverUrl) {
        return new RequestParams()
                .add("action", action)
                .add("stream_id", streamId)
                .add("message", message)
                .add("username", username)
                .add("server_url", serverUrl);
    }

    private static void addIfSet(RequestParams params, String name, String value) {
        if (value != null && !value.isEmpty()) {
            params.add(name, value);
        }
    }

    // -------------------------------------------------------------------------
    // Sleep timer
    // -------------------------------------------------------------------------

    /**
     * Runs when the player's sleep timer ends: {@link #TIMER_PAUSE} pauses playback (through the
     * player screen's media-pause key), {@link #TIMER_CLOSE_PLAYER} closes the player screen and
     * {@link #TIMER_CLOSE_APP} closes the app. The timer is then switched off, and callback runs
     * when it is a Runnable.
     */
    public void onSleepTimerEnd(int action, boolean isPlaying, Object callback) {
        AppConfig.timerEnabled = Boolean.FALSE;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            switch (action) {
                case TIMER_CLOSE_PLAYER:
                    activity.finish();
                    break;
                case TIMER_CLOSE_APP:
                    activity.finishAffinity();
                    break;
                default:
                    if (isPlaying) {
                        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE,
                                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                    }
                    break;
            }
        }
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }
}
