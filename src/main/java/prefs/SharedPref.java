package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.listeners.LocalDb;
import item.ServerInfo;
import item.UserInfo;

/**
 * The app's settings store: the preferences file "APPLICATION_ID_sp_streambox5" (login, account,
 * sync dates, UI and player settings). Callers also read and write keys directly through
 * sharedPreferences and editor.
 */
public class SharedPref {

    public static final String PREF_NAME = "APPLICATION_ID_sp_streambox5";

    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String SERVER_URL = "server_url";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String USER_AGENT = "user_agent";
    public static final String EPG_URL = "epg_url";
    public static final String LOGIN_TYPE = "login_type";
    public static final String PLAYLIST_NAME = "playlist_name";
    public static final String USER_ID = "user_id";
    public static final String IS_LOGGED = "islogged";
    public static final String CONNECTION_STATE = "connection_state";
    public static final String ADULT_PASSWORD = "adult_password";

    /** The three names refer to the same SharedPreferences; callers use all of them. */
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    /** Encrypts the parental password before it is stored. */
    public final LocalDb db;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs = sharedPreferences;
        preferences = sharedPreferences;
        editor = sharedPreferences.edit();
        db = new LocalDb(context);
    }

    // -------------------------------------------------------------------------
    // Login and account
    // -------------------------------------------------------------------------

    /**
     * Stores the account a sign-in screen logged in with. The server URL is kept with a trailing
     * "/" so that paths such as "player_api.php" can be appended.
     */
    public void setLogin(String accountName, String userName, String password, String serverUrl) {
        editor.putString(ACCOUNT_NAME, accountName);
        editor.putString(USER_NAME, userName);
        editor.putString(PASSWORD, password);
        editor.putString(SERVER_URL, withSlash(serverUrl));
        editor.apply();
    }

    /**
     * Stores the account part of an Xtream login answer (status, expiry, connections, message),
     * which ProfileActivity shows.
     */
    public void setLoginDetails(UserInfo userInfo, ServerInfo serverInfo) {
        if (userInfo != null) {
            if (userInfo.username != null && !userInfo.username.isEmpty()) {
                editor.putString(USER_NAME, userInfo.username);
            }
            if (userInfo.password != null && !userInfo.password.isEmpty()) {
                editor.putString(PASSWORD, userInfo.password);
            }
            editor.putString("exp_date", userInfo.expDate == null || userInfo.expDate.isEmpty() || userInfo.expDate.equals("null") ? "0" : userInfo.expDate);
            editor.putString("active_cons", userInfo.activeCons);
            editor.putString("max_connections", userInfo.maxConnections);
            editor.putString("status", userInfo.status);
            editor.putString("message", userInfo.message);
        }
        if (serverInfo != null) {
            editor.putString("server_timezone", serverInfo.timezone);
        }
        editor.apply();
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, "");
    }

    /**
     * The IPTV server URL, ending with "/", or dflt when none is stored.
     */
    public String getServerURL(String dflt) {
        return sharedPreferences.getString(SERVER_URL, dflt);
    }

    public String getServerUrl() {
        return getServerURL("");
    }

    public String getServerUrl(String dflt) {
        return getServerURL(dflt);
    }

    public String getAccountName() {
        return sharedPreferences.getString(ACCOUNT_NAME, "");
    }

    /**
     * The user agent sent with streams; empty means the player's default.
     */
    public String getUserAgent() {
        return sharedPreferences.getString(USER_AGENT, "");
    }

    public void setUserAgent(String userAgent) {
        editor.putString(USER_AGENT, userAgent);
        editor.apply();
    }

    public String getEpgUrl() {
        return sharedPreferences.getString(EPG_URL, "");
    }

    public void setEpgUrl(String epgUrl) {
        editor.putString(EPG_URL, epgUrl);
        editor.apply();
    }

    /**
     * "xui", "stream", "one_ui", "playlist", "single_stream", "videos" or "none".
     */
    public String getLoginType() {
        return sharedPreferences.getString(LOGIN_TYPE, "none");
    }

    public String getPlaylistType() {
        return getLoginType();
    }

    public void setLoginType(String type) {
        editor.putString(LOGIN_TYPE, type);
        editor.apply();
    }

    public void setPlaylistName(String name) {
        editor.putString(PLAYLIST_NAME, name);
        // The playlist home welcomes the playlist by this name (getAccountName).
        editor.putString(ACCOUNT_NAME, name);
        editor.apply();
    }

    /**
     * Id of the saved user (users table) that is logged in; favourites are kept per user id.
     */
    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    public boolean isLogged() {
        return sharedPreferences.getBoolean(IS_LOGGED, false);
    }

    /**
     * Ends the session: not logged in, no login type or user, no sync dates and no automatic
     * sign-in at the next start.
     */
    public void setLogout() {
        editor.putBoolean(IS_LOGGED, false);
        editor.putString(LOGIN_TYPE, "none");
        editor.putString(USER_ID, "");
        editor.remove("date_tv");
        editor.remove("date_movies");
        editor.remove("date_series");
        editor.remove("first_open");
        editor.remove("autologin");
        editor.apply();
    }

    public void setConnectionState(String state) {
        editor.putString(CONNECTION_STATE, state);
        editor.apply();
    }

    // -------------------------------------------------------------------------
    // Last sync dates: keys "date_tv", "date_movies", "date_series"
    // -------------------------------------------------------------------------

    /**
     * The stored sync date for the key, or "" when that content was never synced.
     */
    public String getCurrent(String dateKey) {
        return sharedPreferences.getString(dateKey, "");
    }

    public void setCurrentDate(String dateKey) {
        String date = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date());
        editor.putString(dateKey, date);
        editor.apply();
    }

    public void removeCurrentDate(String dateKey) {
        editor.remove(dateKey);
        editor.apply();
    }

    // -------------------------------------------------------------------------
    // UI and player settings
    // -------------------------------------------------------------------------

    public Boolean isShimmerEnabled() {
        return sharedPreferences.getBoolean("is_shimmer", true);
    }

    public Boolean isFrameLoader() {
        return sharedPreferences.getBoolean("is_frame_loader", true);
    }

    public boolean isDownload() {
        return sharedPreferences.getBoolean("is_download", true);
    }

    /**
     * True for the 24-hour clock (pref "time_format").
     */
    public boolean is24HourFormat() {
        return sharedPreferences.getBoolean("time_format", true);
    }

    public boolean getTimeFormat() {
        return is24HourFormat();
    }

    public Boolean getUiCategory() {
        return sharedPreferences.getBoolean("ui_category", true);
    }

    public Boolean getUiPlaylist() {
        return sharedPreferences.getBoolean("ui_playlist", true);
    }

    /**
     * Corner radius of the cards, chosen on the UI settings screen.
     */
    public int getCount() {
        return sharedPreferences.getInt("ui_radius", 10);
    }

    public void setRadius(int radius) {
        editor.putInt("ui_radius", radius);
        editor.apply();
    }

    /**
     * Live stream format: 0 ask, 1 HLS, 2 TS.
     */
    public void setFormat(int format) {
        editor.putInt("live_format", format);
        editor.apply();
    }

    public int getLiveFormat() {
        return sharedPreferences.getInt("live_format", 0);
    }

    public boolean isHardwareDecoding() {
        return sharedPreferences.getBoolean("hardware_decoding", true);
    }

    public boolean isSplashAudio() {
        return sharedPreferences.getBoolean("splash_audio", true);
    }

    public boolean isScreen() {
        return sharedPreferences.getBoolean("is_screen", true);
    }

    /**
     * Multi-screen layout, 1 to 5.
     */
    public int getScreenData() {
        return sharedPreferences.getInt("screen_data", 1);
    }

    public int getLiveLimit() {
        return sharedPreferences.getInt("live_limit", 20);
    }

    public int getMovieLimit() {
        return sharedPreferences.getInt("movie_limit", 20);
    }

    /**
     * Home theme number (pref "is_theme"); ThemeHelper maps it to a home screen.
     */
    public int getTheme() {
        return sharedPreferences.getInt("is_theme", 0);
    }

    // -------------------------------------------------------------------------
    // Parental lock
    // -------------------------------------------------------------------------

    /**
     * The stored (encrypted) parental password; empty when no lock is set.
     */
    public String getAdultPassword() {
        return sharedPreferences.getString(ADULT_PASSWORD, "");
    }

    /**
     * True when the typed text is the parental password.
     */
    public boolean checkAdultPassword(String typed) {
        String stored = getAdultPassword();
        return !stored.isEmpty() && stored.equals(db.encrypt(typed));
    }

    private static String withSlash(String url) {
        if (url == null || url.isEmpty() || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }
}
