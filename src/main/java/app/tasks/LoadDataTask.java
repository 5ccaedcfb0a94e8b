/*
 * Runs one of two sign-in loads through the BackgroundTask steps onPreExecute, doInBackground and
 * onPostExecute, chosen by the constructor that built it (kount 0 or 1). Panel sign-in calls the
 * static login, which posts the credentials and turns the JSON answer into a LoginResult whose
 * fields are copied onto the task. The playlist job reads or downloads the text, checks its
 * #EXTM3U header and fills channels through parseM3u. doInBackground writes status, message and
 * the parsed data, and onPostExecute hands those same fields to the listener given at
 * construction.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callbacks.StatusCallback;
import interfaces.LoginListener;
import item.ServerInfo;
import item.UserInfo;
import items.PosterItem;
import network.ApiClient;
import network.RequestParams;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

/**
 * Loads a saved account at sign-in. Two jobs share the BackgroundTask lifecycle:
 * <ul>
 *   <li>panel sign-in: posts the credentials to {server}player_api.php and hands the account
 *   ("user_info") and server ("server_info") parts of the answer to a LoginListener;</li>
 *   <li>M3U playlist: downloads (or reads) the playlist and hands its parsed entries
 *   (items.PosterItem) to a StatusCallback.</li>
 * </ul>
 * Status "1" means done: the panel accepted an active account, or the playlist was read.
 * "3" is a sign-in the panel refused (wrong credentials, or an account that is not active:
 * expired, banned, ...), "0" no usable answer; the message says why.
 */
public final class LoadDataTask extends util.BackgroundTask {

    /**
     * Matches key="value" attributes of an #EXTINF line: group-title="News" gives group 1
     * group-title and group 2 News. A value cannot contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z0-9_-]+)=\"([^\"]*)\"");

    /**
     * 0 means panel sign-in and 1 means playlist. The value decides whether listener is cast to
     * LoginListener or to StatusCallback.
     */
    public final int kount;
    public final Context context;
    public final Object listener;
    public final String url;
    public final RequestParams params;
    /** Playlist job: TRUE reads url as a local file or content URI instead of downloading it. */
    public final Boolean local;

    /**
     * Starts as "0" with a blank message, so a job that fails early reports no usable answer.
     */
    public String status = "0";
    public String message = "";
    public UserInfo userInfo = new UserInfo();
    public ServerInfo serverInfo = new ServerInfo();
    /**
     * Filled only by the playlist job; it stays empty for sign-in.
     */
    public final ArrayList<PosterItem> channels = new ArrayList<>();

    // Panel sign-in with stored credentials (AppUtils.combine(user, pass) = ApiClient.loginParams)
    public LoadDataTask(LoginListener listener, String serverUrl, RequestParams login) {
        this.kount = 0;
        this.context = null;
        this.listener = listener;
        this.url = serverUrl;
        this.params = login;
        this.local = Boolean.FALSE;
    }

    // M3U playlist by URL
    public LoadDataTask(Context context, Boolean local, String url, StatusCallback callback) {
        this.kount = 1;
        // Keeps the application context, so the task does not hold on to the calling screen while
        // it runs.
        this.context = context.getApplicationContext();
        this.listener = callback;
        this.url = url;
        this.params = null;
        this.local = local;
    }

    @Override
    public void onPreExecute() {
        if (kount == 0) {
            ((LoginListener) listener).onStart();
        } else {
            ((StatusCallback) listener).onStart();
        }
    }

    /**
     * Returns status but also stores the results in fields, and onPostExecute reads those fields
     * rather than its result argument.
     */
    @Override
    public String doInBackground() {
        if (kount == 0) {
            // The static login does the network work, and its result is copied field by field so
            // onPostExecute sees it.
            LoginResult login = login(url, params);
            status = login.status;
            message = login.message;
            userInfo = login.userInfo;
            serverInfo = login.serverInfo;
        } else {
            loadPlaylist();
        }
        return status;
    }

    @Override
    public void onPostExecute(Object result) {
        if (kount == 0) {
            ((LoginListener) listener).onLoginSuccess(status, userInfo, serverInfo, message);
        } else {
            ((StatusCallback) listener).onLoginResult(status, message, channels);
        }
    }

    // -------------------------------------------------------------------------
    // Panel sign-in
    // -------------------------------------------------------------------------

    /** The outcome of a sign-in request. */
    public static final class LoginResult {
        public String status = "0";
        public String message = "";
        public UserInfo userInfo = new UserInfo();
        public ServerInfo serverInfo = new ServerInfo();
    }

    /**
     * Posts the credentials to {serverUrl}player_api.php (runs on the caller's thread).
     * "1" for an active account, "3" for wrong credentials (auth 0) or an account that is not
     * active (with the panel's message), "0" when there is no readable answer.
     */
    public static LoginResult login(String serverUrl, RequestParams login) {
        LoginResult result = new LoginResult();
        // serverUrl goes through ApiClient.serverUrl before player_api.php is appended.
        String json = ApiClient.post(ApiClient.serverUrl(serverUrl) + "player_api.php", login);
        // An empty answer keeps status "0", with a message.
        if (json.isEmpty()) {
            result.message = "The server did not answer.";
            return result;
        }
        try {
            JSONObject answer = new JSONObject(json);
            JSONObject user = answer.optJSONObject("user_info");
            // A missing user_info, or an auth other than 1 (optInt defaults to 0), counts as
            // refused credentials with status "3", before the account status is looked at.
            if (user == null || user.optInt("auth", 0) != 1) {
                result.status = "3";
                result.message = "Invalid username or password.";
                return result;
            }
            result.userInfo = parseUserInfo(user);
            JSONObject server = answer.optJSONObject("server_info");
            if (server != null) {
                result.serverInfo = parseServerInfo(server);
            }
            // The check ignores case, so "active" and "ACTIVE" pass as well. Any other account
            // status gives "3".
            if ("Active".equalsIgnoreCase(result.userInfo.status)) {
                result.status = "1";
                result.message = result.userInfo.message;
            } else {
                result.status = "3";
                // With no panel message the status itself is named: status "Expired" gives
                // "Account Expired.".
                result.message = result.userInfo.message.isEmpty()
                        ? "Account " + result.userInfo.status + "."
                        : result.userInfo.message;
            }
        } catch (Exception e) {
            // A JSON error leaves status "0" but keeps whatever was parsed before it.
            result.message = "The server's answer could not be read.";
        }
        return result;
    }

    public static UserInfo parseUserInfo(JSONObject user) {
        UserInfo info = new UserInfo();
        // optString gives "" for a missing key, so no field is null; numbers come back as their
        // text.
        info.username = user.optString("username");
        info.password = user.optString("password");
        info.message = user.optString("message");
        info.auth = user.optString("auth");
        info.status = user.optString("status");
        info.expDate = user.optString("exp_date");
        info.isTrial = user.optString("is_trial");
        info.activeCons = user.optString("active_cons");
        info.createdAt = user.optString("created_at");
        info.maxConnections = user.optString("max_connections");
        return info;
    }

    public static ServerInfo parseServerInfo(JSONObject server) {
        ServerInfo info = new ServerInfo();
        info.url = server.optString("url");
        info.port = server.optString("port");
        info.httpsPort = server.optString("https_port");
        info.serverProtocol = server.optString("server_protocol");
        info.timezone = server.optString("timezone");
        info.timestampNow = server.optString("timestamp_now");
        info.timeNow = server.optString("time_now");
        return info;
    }

    // -------------------------------------------------------------------------
    // M3U playlist
    // -------------------------------------------------------------------------

    private void loadPlaylist() {
        String text;
        try {
            // A failed read or download ends in the catch. A null text, from a refused download or
            // a stream that could not be opened, is handled below.
            text = Boolean.TRUE.equals(local) ? readLocal(url) : download(url);
        } catch (Exception e) {
            status = "0";
            message = "The playlist could not be loaded.";
            return;
        }
        // Surrounding blank space is ignored, but the text must begin with #EXTM3U.
        if (text == null || !text.trim().startsWith("#EXTM3U")) {
            status = "0";
            message = "This is not an M3U playlist.";
            return;
        }
        // Status becomes "1" even when parseM3u finds no entries.
        channels.addAll(parseM3u(text));
        status = "1";
        message = "";
    }

    private String readLocal(String path) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(
                path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)))) {
            // The text is decoded as UTF-8 whatever the file's own encoding is.
            return in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static String download(String playlistUrl) throws Exception {
        // The URL is trimmed first. A non-2xx answer or a missing body gives null rather than an
        // exception.
        Request request = new Request.Builder().url(playlistUrl.trim()).build();
        try (Response response = ApiClient.client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read reports the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The entries of an M3U text: name after the last comma of #EXTINF, tvg-logo, group-title
     * (as categoryId), the URL line, and the kind from the Xtream URL path (/movie/, /series/,
     * else live).
     */
    public static ArrayList<PosterItem> parseM3u(String text) {
        ArrayList<PosterItem> list = new ArrayList<>();
        // name is null while no #EXTINF is waiting for its URL line; a URL line in that state is
        // skipped.
        String name = null;
        String logo = "";
        String group = "";
        String tvgId = "";
        // Splits on LF or CRLF, and each line is trimmed before it is checked.
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF")) {
                // The comma is searched for outside quotes, so group-title="News, UK" does not cut
                // the name short.
                int comma = firstCommaOutsideQuotes(line);
                // With no comma the name is empty, and tvg-name or the URL line can fill it later.
                name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                // Attributes are reset on each #EXTINF, so values from the previous entry do not
                // carry over.
                logo = "";
                group = "";
                tvgId = "";
                Matcher m = ATTRIBUTE.matcher(comma >= 0 ? line.substring(0, comma) : line);
                while (m.find()) {
                    switch (m.group(1)) {
                        case "tvg-logo": logo = m.group(2); break;
                        case "group-title": group = m.group(2); break;
                        case "tvg-id": tvgId = m.group(2); break;
                        case "tvg-name":
                            if (name.isEmpty()) {
                                name = m.group(2);
                            }
                            break;
                        default: break;
                    }
                }
            } else if (!line.isEmpty() && !line.startsWith("#") && name != null) {
                // The id is the last path part without query, fragment or extension:
                // .../movie/u/p/123.mp4?t=1 gives 123.mp4 and then 123.
                String last = line.replaceAll("[?#].*$", "");
                last = last.substring(last.lastIndexOf('/') + 1);
                // dot > 0 keeps a part that only starts with a dot, such as .ts, whole as the id.
                int dot = last.lastIndexOf('.');
                String id = dot > 0 ? last.substring(0, dot) : last;
                // An empty id becomes the entry's 1-based place in the list, and an empty name
                // falls back to the URL line.
                PosterItem item = new PosterItem(id.isEmpty() ? String.valueOf(list.size() + 1) : id,
                        name.isEmpty() ? line : name, logo, group);
                item.url = line;
                item.key = line;
                item.epgChannelId = tvgId;
                // /movie/ is checked before /series/, and any other URL counts as live.
                item.streamType = line.contains("/movie/") ? "movie" : line.contains("/series/") ? "series" : "live";
                list.add(item);
                // Resetting name means the next URL needs its own #EXTINF.
                name = null;
            }
        }
        return list;
    }

    /**
     * Each double quote flips the quoted state. The result is the index of the first comma outside
     * quotes, or -1 if there is none: in #EXTINF:-1 group-title="A,B",Name it is the comma before
     * Name.
     */
    private static int firstCommaOutsideQuotes(String line) {
        boolean quoted = false;
        int comma = -1;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
                break;
            }
        }
        return comma;
    }
}
