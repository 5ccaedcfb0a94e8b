/*
 * Re-signs in with the stored server, user and password, then downloads one kind of content from
 * player_api.php, which is either written to FavoritesRepo or, for posters, kept in memory.
 * doInBackground fills status, message, login and posters, and onPostExecute reads them after it
 * returns. The type chooses both the download and which listener interface is cast at the end. A
 * failed login stops before any download. Any exception during the downloads or writes ends with
 * status "0" and one fixed message.
 */
package app.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import database.FavoritesRepo;
import interfaces.LoginListener;
import interfaces.PosterListener;
import interfaces.SyncListener;
import item.FavouriteSeriesItem;
import items.ChannelItem;
import items.MovieItem;
import items.PosterItem;
import network.ApiClient;
import network.RequestParams;
import org.json.JSONArray;
import org.json.JSONObject;
import prefs.SharedPref;

/**
 * Content sync of the signed-in panel account: signs in again (so an account that expired or was
 * banned stops the sync with the panel's message), then downloads the categories and streams of
 * one kind and replaces them in the local database (database.FavoritesRepo).
 * <ul>
 *   <li>{@link #TYPE_LIVE}: live categories and streams; a listener that is also a LoginListener
 *   first gets the account answer through onLoginSuccess;</li>
 *   <li>{@link #TYPE_MOVIES}: VOD categories and streams;</li>
 *   <li>{@link #TYPE_SERIES}: series categories and series;</li>
 *   <li>{@link #TYPE_POSTERS}: the newest movies as posters (items.PosterItem, url = the poster
 *   image) for a PosterListener; nothing is stored.</li>
 * </ul>
 * The listener gets onSyncResult("1", "") when done, ("3", panel message) for an account that
 * is refused or not active, ("0", reason) otherwise. The callers store the sync dates.
 */
public final class SyncTask extends util.BackgroundTask {

    public static final String TYPE_LIVE = "live";
    public static final String TYPE_MOVIES = "movies";
    public static final String TYPE_SERIES = "series";
    public static final String TYPE_POSTERS = "posters";

    /**
     * The count of newest movies kept as posters.
     */
    private static final int POSTER_LIMIT = 10;

    public final Context context;
    public final String type;
    /**
     * Typed as Object because either a SyncListener or a PosterListener is passed. The casts in
     * onPostExecute depend on type.
     */
    public final Object listener;

    /**
     * These start as "0" and "" and are overwritten by the login answer or by the sync outcome.
     */
    public String status = "0";
    public String message = "";
    /**
     * Kept so that onPostExecute can forward the account answer to a LoginListener.
     */
    public LoadDataTask.LoginResult login;
    public final ArrayList<PosterItem> posters = new ArrayList<>();

    public SyncTask(Context context, String type, SyncListener listener) {
        this(context, type, (Object) listener);
    }

    public SyncTask(Context context, PosterListener listener) {
        this(context, TYPE_POSTERS, (Object) listener);
    }

    private SyncTask(Context context, String type, Object listener) {
        // The application context keeps the task from holding on to an activity while it runs.
        this.context = context.getApplicationContext();
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        // A listener of neither interface gets no start call.
        if (listener instanceof SyncListener) {
            ((SyncListener) listener).onStart();
        } else if (listener instanceof PosterListener) {
            ((PosterListener) listener).onStart();
        }
    }

    @Override
    public String doInBackground() {
        SharedPref sharedPref = new SharedPref(context);
        String server = ApiClient.serverUrl(sharedPref.getServerURL(""));
        String user = sharedPref.getUserName();
        String pass = sharedPref.getPassword();
        // The login call sits outside the try, so doInBackground catches nothing it throws.
        login = LoadDataTask.login(server, ApiClient.loginParams(user, pass));
        // Any login status other than "1" is passed on unchanged, with the panel's message, and
        // nothing is downloaded.
        if (!"1".equals(login.status)) {
            status = login.status;
            message = login.message;
            return status;
        }
        try {
            String api = server + "player_api.php";
            FavoritesRepo repo = new FavoritesRepo(context);
            // Any type other than the three named ones runs the poster download. A null type
            // throws inside the try and ends as "0".
            switch (type) {
                case TYPE_LIVE:
                    syncLive(repo, api, user, pass);
                    break;
                case TYPE_MOVIES:
                    syncMovies(repo, api, user, pass);
                    break;
                case TYPE_SERIES:
                    syncSeries(repo, api, user, pass);
                    break;
                default:
                    loadPosters(api, user, pass);
                    break;
            }
            // Reached only when the chosen download and its repository writes return without
            // throwing.
            status = "1";
            message = "";
        } catch (Exception e) {
            status = "0";
            message = "The server's answer could not be read.";
        }
        return status;
    }

    @Override
    public void onPostExecute(Object result) {
        // The poster path returns early, so the login answer is never forwarded for posters.
        if (TYPE_POSTERS.equals(type)) {
            ((PosterListener) listener).onPosterLoaded(status, posters);
            return;
        }
        // For live syncs the account answer reaches a LoginListener before onSyncResult.
        if (TYPE_LIVE.equals(type) && listener instanceof LoginListener && login != null) {
            ((LoginListener) listener).onLoginSuccess(login.status, login.userInfo, login.serverInfo, login.message);
        }
        ((SyncListener) listener).onSyncResult(status, message);
    }

    // -------------------------------------------------------------------------
    // Downloads
    // -------------------------------------------------------------------------

    private static JSONArray fetchArray(String api, String action, String user, String pass) throws Exception {
        RequestParams params = ApiClient.playerParams(action, "", "", user, pass);
        String json = ApiClient.post(api, params);
        // An empty body becomes an IOException, which doInBackground reports as "0".
        if (json.isEmpty()) {
            throw new java.io.IOException("no answer to " + action);
        }
        // A body that is a JSON object or is not JSON at all throws JSONException here.
        return new JSONArray(json);
    }

    private static List<ChannelItem> categories(JSONArray array) {
        List<ChannelItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped. Missing keys give "" through optString.
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(new ChannelItem(obj.optString("category_id"), obj.optString("category_name")));
            }
        }
        return list;
    }

    private void syncLive(FavoritesRepo repo, String api, String user, String pass) throws Exception {
        // Both downloads are parsed before anything is written, so a failed fetch leaves the
        // stored live data as it was.
        List<ChannelItem> categories = categories(fetchArray(api, "get_live_categories", user, pass));
        JSONArray streams = fetchArray(api, "get_live_streams", user, pass);
        List<PosterItem> live = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            // Unlike categories, a stream entry that is not an object throws and fails the whole
            // sync.
            JSONObject obj = streams.getJSONObject(i);
            PosterItem item = new PosterItem(obj.optString("stream_id"), obj.optString("name"),
                    obj.optString("stream_icon"), obj.optString("category_id"));
            item.epgChannelId = obj.optString("epg_channel_id");
            item.tvArchive = obj.optInt("tv_archive", 0);
            item.added = obj.optString("added");
            // Entries without "stream_type" are stored as "live".
            item.streamType = obj.optString("stream_type", "live");
            live.add(item);
        }
        repo.replaceCategories("live", categories);
        repo.replaceLive(live);
    }

    /**
     * Shared by syncMovies and loadPosters, so both read the same fields of a VOD entry.
     */
    private static MovieItem movie(JSONObject obj) {
        MovieItem item = new MovieItem(obj.optString("name"), obj.optString("stream_id"),
                obj.optString("stream_icon"), obj.optString("rating"), obj.optString("added"));
        item.categoryId = obj.optString("category_id");
        item.extension = obj.optString("container_extension");
        return item;
    }

    private void syncMovies(FavoritesRepo repo, String api, String user, String pass) throws Exception {
        List<ChannelItem> categories = categories(fetchArray(api, "get_vod_categories", user, pass));
        JSONArray streams = fetchArray(api, "get_vod_streams", user, pass);
        List<MovieItem> movies = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            movies.add(movie(streams.getJSONObject(i)));
        }
        // Movie categories are stored under "movie", the key PlaylistRequest asks for with kind 2.
        repo.replaceCategories("movie", categories);
        repo.replaceMovies(movies);
    }

    private void syncSeries(FavoritesRepo repo, String api, String user, String pass) throws Exception {
        List<ChannelItem> categories = categories(fetchArray(api, "get_series_categories", user, pass));
        JSONArray list = fetchArray(api, "get_series", user, pass);
        List<FavouriteSeriesItem> series = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.getJSONObject(i);
            FavouriteSeriesItem item = new FavouriteSeriesItem(obj.optString("name"), obj.optString("series_id"),
                    obj.optString("cover"), obj.optString("rating"));
            item.categoryId = obj.optString("category_id");
            item.lastModified = obj.optString("last_modified");
            series.add(item);
        }
        repo.replaceCategories("series", categories);
        repo.replaceSeries(series);
    }

    private void loadPosters(String api, String user, String pass) throws Exception {
        JSONArray streams = fetchArray(api, "get_vod_streams", user, pass);
        List<MovieItem> movies = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            MovieItem movie = movie(streams.getJSONObject(i));
            // Movies with an empty posterPath are dropped before sorting, so they can never fill a
            // poster slot.
            if (!movie.posterPath.isEmpty()) {
                movies.add(movie);
            }
        }
        // Newest first, by the panel's "added" time.
        Collections.sort(movies, (a, b) -> Long.compare(number(b.added), number(a.added)));
        // With 25 usable movies the 10 newest are kept. With 4, all 4 are kept.
        for (MovieItem movie : movies.subList(0, Math.min(POSTER_LIMIT, movies.size()))) {
            PosterItem poster = new PosterItem(movie.id, movie.title, movie.posterPath, movie.categoryId);
            // The url carries the poster image itself, which PosterListener receivers get as each
            // poster's url.
            poster.url = movie.posterPath;
            poster.streamType = "movie";
            posters.add(poster);
        }
    }

    /**
     * Same rule as in OnlineRequest: unparsable "added" values count as 0 and sort last.
     */
    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
