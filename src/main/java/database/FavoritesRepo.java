/*
 * Wraps one process-wide SQLite connection, opened through a static OpenHelper and counted per
 * repo, so each repo must be closed once for the connection to be released. Writes turn items into
 * ContentValues through toValues. Reads go through the generic read with a row reader per content
 * kind. Per-user tables are filtered by the user id from SharedPref on every query. Sync
 * replacements and DNS lists are rewritten inside a transaction, favourites and recents are
 * ordered by their autoincrement id, and the M3U playlist bypasses SQLite as a JSON array in
 * preferences.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.SeriesItem;
import item.FavouriteSeriesItem;
import item.DnsEntry;
import items.ChannelItem;
import items.MovieItem;
import items.PosterItem;
import models.UserItem;
import prefs.SharedPref;

/**
 * The app's SQLite database (file "streambox5.db"): saved users, DNS lists, favourites, recents,
 * resume positions, hidden categories, and the live/movie/series content that a sync stores.
 * Favourites, recents, resume positions and filters are kept per saved user (user_id). The M3U
 * playlist of a playlist login is kept as JSON in the preferences file
 * "APPLICATION_ID_js_streambox5" (key "json_playlist").
 * <p>
 * Every instance works on one shared connection, so screens and background loads that each
 * create a repo do not lock each other out.
 */
public class FavoritesRepo {

    /**
     * File name and version handed to SQLiteOpenHelper; raising DB_VERSION makes the helper call
     * onUpgrade, which leaves the tables as they are.
     */
    public static final String DB_NAME = "streambox5.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_USERS = "users";
    public static final String TABLE_LIVE = "tbl_live";
    public static final String TABLE_MOVIE = "tbl_movie";
    public static final String TABLE_SERIES = "tbl_series";
    public static final String TABLE_CAT_LIVE = "tbl_category_live";
    public static final String TABLE_CAT_MOVIE = "tbl_category_movie";
    public static final String TABLE_CAT_SERIES = "tbl_category_series";

    /**
     * Column lists shared by the favourite, recent and synced content tables of each kind, so one
     * toValues result and one row reader fit all of them.
     */
    private static final String LIVE_COLUMNS = "stream_id TEXT, name TEXT, stream_icon TEXT, category_id TEXT, "
            + "epg_channel_id TEXT, tv_archive INTEGER, added TEXT, url TEXT";
    private static final String MOVIE_COLUMNS = "stream_id TEXT, name TEXT, stream_icon TEXT, rating TEXT, "
            + "category_id TEXT, container_extension TEXT, added TEXT";
    private static final String SERIES_COLUMNS = "series_id TEXT, name TEXT, cover TEXT, rating TEXT, "
            + "category_id TEXT, last_modified TEXT";

    /**
     * Created by the first repo and set back to null by the last close, so a later repo opens a
     * fresh helper; guarded by the class lock together with openCount.
     */
    private static OpenHelper openHelper;
    /** Repos created and not yet closed; the connection is closed when the last one closes. */
    private static int openCount;

    /** The same writable database under both names the callers use. */
    public final SQLiteDatabase db;
    public final SQLiteDatabase database;
    public final SharedPref sharedPref;
    private final Context context;
    /**
     * Stops a second close of the same repo from decrementing openCount again while other repos
     * still use the connection.
     */
    private boolean closed;

    public FavoritesRepo(Context context) {
        // The static helper keeps this context, so the application context is stored instead of a
        // screen that may be destroyed.
        this.context = context.getApplicationContext();
        // Creating the helper, opening the database and counting this repo share one lock, so two
        // threads cannot create two helpers or race the count against close.
        synchronized (FavoritesRepo.class) {
            if (openHelper == null) {
                openHelper = new OpenHelper(this.context);
            }
            this.db = openHelper.getWritableDatabase();
            openCount++;
        }
        this.database = this.db;
        // Supplies the current user id for every per-user query.
        this.sharedPref = new SharedPref(context);
    }

    /**
     * Releases this repo. The shared connection is closed once every repo has been released.
     */
    public void close() {
        synchronized (FavoritesRepo.class) {
            if (closed) {
                return;
            }
            // Example: with two repos open, openCount is 2; the first close leaves 1 and the
            // connection open, and the second reaches 0 and closes it.
            closed = true;
            openCount--;
            if (openCount == 0 && openHelper != null) {
                openHelper.close();
                openHelper = null;
            }
        }
    }

    /**
     * Creates the tables of version 1.
     */
    static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            // Write-ahead logging lets readers on other threads query while a sync transaction is
            // writing.
            setWriteAheadLoggingEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs only when the database file does not exist yet; logins keep a type, so the same
            // URL and username can be saved for different login kinds.
            sqLiteDatabase.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, username TEXT, "
                    + "password TEXT, url TEXT, type TEXT)");
            for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
            }
            // Favourite and recent tables of a kind use the synced table's columns plus user_id,
            // so the same item values can be inserted into either.
            for (String table : new String[]{"fav_live", "recent_live"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, " + LIVE_COLUMNS + ")");
            }
            for (String table : new String[]{"fav_movie", "recent_movie"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, " + MOVIE_COLUMNS + ")");
            }
            for (String table : new String[]{"fav_series", "recent_series"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, " + SERIES_COLUMNS + ")");
            }
            // Resume rows are keyed by stream_id, title and user_id; position and percent are
            // stored as text and parsed back with parseLong.
            for (String table : new String[]{"movie_seek", "epi_seek"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, "
                        + "stream_id TEXT, title TEXT, seek_position TEXT, seek_percent TEXT)");
            }
            for (String table : new String[]{"filter_live", "filter_movie", "filter_series"}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, category_id TEXT)");
            }
            for (String table : new String[]{TABLE_CAT_LIVE, TABLE_CAT_MOVIE, TABLE_CAT_SERIES}) {
                sqLiteDatabase.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, category_name TEXT)");
            }
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_LIVE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + LIVE_COLUMNS + ")");
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_MOVIE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + MOVIE_COLUMNS + ")");
            sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_SERIES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + SERIES_COLUMNS + ")");
            // Indexes on category_id serve the per-category queries of the list screens.
            sqLiteDatabase.execSQL("CREATE INDEX idx_live_category ON " + TABLE_LIVE + " (category_id)");
            sqLiteDatabase.execSQL("CREATE INDEX idx_movie_category ON " + TABLE_MOVIE + " (category_id)");
            sqLiteDatabase.execSQL("CREATE INDEX idx_series_category ON " + TABLE_SERIES + " (category_id)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Only version 1 exists so far.
        }
    }

    /**
     * Read on each call rather than cached, so switching the saved user affects the next query;
     * returned as a string because user_id columns are TEXT and selection arguments are strings.
     */
    private String userId() {
        return String.valueOf(sharedPref.getUserId());
    }

    // -------------------------------------------------------------------------
    // Favourites and recents: fav_live / fav_movie / fav_series, recent_*
    // -------------------------------------------------------------------------

    /**
     * The id column of a favourites/recents/content table: series tables use series_id.
     */
    private static String idColumn(String table) {
        // fav_series, recent_series and tbl_series use series_id; every other table passed here
        // uses stream_id.
        return table.endsWith("series") ? "series_id" : "stream_id";
    }

    public boolean isFav(String table, String id) {
        try (Cursor cursor = db.query(table, new String[]{"id"}, idColumn(table) + "=? AND user_id=?",
                new String[]{id, userId()}, null, null, null)) {
            // True when at least one row of the current user has this id.
            return cursor.getCount() > 0;
        }
    }

    /**
     * Adds a PosterItem (fav_live), MovieItem (fav_movie) or FavouriteSeriesItem (fav_series) to
     * the current user's favourites. An item already there is not added twice.
     */
    public void addToFav(String table, Object item, int unused) {
        // The values are built first because the duplicate check reads the item's id from them
        // under the table's id column.
        ContentValues values = toValues(item);
        if (isFav(table, values.getAsString(idColumn(table)))) {
            return;
        }
        // user_id is added only after the check, so the inserted row belongs to the current user.
        values.put("user_id", userId());
        db.insert(table, null, values);
    }

    public void removeFav(String table, String id) {
        db.delete(table, idColumn(table) + "=? AND user_id=?", new String[]{id, userId()});
    }

    /**
     * Puts the item at the top of a recents table and keeps at most limit rows for the user.
     */
    public void addRecent(String table, Object item, int limit) {
        ContentValues values = toValues(item);
        String id = values.getAsString(idColumn(table));
        // Deleting any earlier row and inserting again gives the item a new, highest id, which
        // moves it to the top of an id DESC listing.
        db.delete(table, idColumn(table) + "=? AND user_id=?", new String[]{id, userId()});
        values.put("user_id", userId());
        db.insert(table, null, values);
        try (Cursor cursor = db.query(table, new String[]{"id"}, "user_id=?", new String[]{userId()},
                null, null, "id DESC")) {
            // In the newest-first cursor, position limit is the first row beyond the limit;
            // deleting it and every older id trims the list. Example: limit 3 with ids 10, 8, 5, 2
            // selects id 2, so 10, 8 and 5 remain. A limit of 0 or less keeps every row.
            if (limit > 0 && cursor.getCount() > limit && cursor.moveToPosition(limit)) {
                db.delete(table, "user_id=? AND id<=?", new String[]{userId(), cursor.getString(0)});
            }
        }
    }

    /**
     * Rows of fav_live or recent_live: newest first when byDate is true, else by name.
     */
    public ArrayList<PosterItem> getLive(String table, boolean byDate) {
        // byDate relies on ids growing with each insert, so id DESC lists the most recently added
        // first.
        return read(table, "user_id=?", new String[]{userId()}, orderBy(byDate), FavoritesRepo::readLive);
    }

    /**
     * Rows of fav_movie or recent_movie: newest first when byDate is true, else by name.
     */
    public ArrayList<MovieItem> getMovies(String table, boolean byDate) {
        return read(table, "user_id=?", new String[]{userId()}, orderBy(byDate), FavoritesRepo::readMovie);
    }

    /**
     * Rows of fav_series or recent_series: newest first when byDate is true, else by name.
     */
    public ArrayList<FavouriteSeriesItem> getSeries(String table, boolean byDate) {
        return read(table, "user_id=?", new String[]{userId()}, orderBy(byDate), FavoritesRepo::readSeries);
    }

    /** Reads one row of a cursor into an item. */
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    /** Every row of a query on table, read into items. */
    private <T> ArrayList<T> read(String table, String where, String[] args, String orderBy, RowReader<T> reader) {
        ArrayList<T> list = new ArrayList<>();
        // Null columns return every column, which the row readers look up by name;
        // try-with-resources closes the cursor even when a reader throws.
        try (Cursor cursor = db.query(table, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(reader.read(cursor));
            }
        }
        return list;
    }

    private static String orderBy(boolean byDate) {
        // NOCASE sorts names such as "abc" and "ABC" together for ASCII letters.
        return byDate ? "id DESC" : "name COLLATE NOCASE ASC";
    }

    // -------------------------------------------------------------------------
    // Resume positions: movie_seek / epi_seek
    // -------------------------------------------------------------------------

    /**
     * Stores the position (ms) and percent watched of a movie for the current user.
     */
    public void saveProgress(String position, String percent, String id, String title) {
        // A movie played to its end keeps no position (the player removed it when it ended).
        if (parseLong(percent) >= 100) {
            return;
        }
        // Example: percent "100" returns before saving, while "99" stores the position.
        saveSeek("movie_seek", position, percent, id, title);
    }

    private void saveSeek(String table, String position, String percent, String id, String title) {
        // Removing first keeps at most one row per stream, title and user.
        removeSeek(table, id, title);
        ContentValues values = new ContentValues();
        values.put("user_id", userId());
        values.put("stream_id", id);
        values.put("title", title);
        values.put("seek_position", position);
        values.put("seek_percent", percent);
        db.insert(table, null, values);
    }

    public boolean hasSeek(String table, String id, String title) {
        // A row whose position was stored as null counts as absent.
        return readSeek(table, id, title, "seek_position") != null;
    }

    /**
     * Percent watched (0 to 100), or 0 when nothing is stored.
     */
    public long getSeek(String table, String id, String title) {
        // Goes through parseLong, so a missing row and a non-numeric percent both give 0.
        return parseLong(readSeek(table, id, title, "seek_percent"));
    }

    /**
     * Stored position in ms, or 0 when nothing is stored.
     */
    public long getSeekPosition(String table, String id, String title) {
        return parseLong(readSeek(table, id, title, "seek_position"));
    }

    public void removeSeek(String table, String id, String title) {
        // All three keys must match, so the same stream_id stored under another title is kept.
        db.delete(table, "stream_id=? AND title=? AND user_id=?", new String[]{id, title, userId()});
    }

    private String readSeek(String table, String id, String title, String column) {
        // Newest row first, so the latest values win if more than one row matches.
        try (Cursor cursor = db.query(table, new String[]{column}, "stream_id=? AND title=? AND user_id=?",
                new String[]{id, title, userId()}, null, null, "id DESC")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static long parseLong(String value) {
        try {
            // Long.parseLong accepts only whole numbers, so "12.5" and "" give 0 just as null
            // does.
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // -------------------------------------------------------------------------
    // Hidden categories: filter_live / filter_movie / filter_series
    // -------------------------------------------------------------------------

    public void addFilter(String table, String categoryId) {
        // Checking first keeps one row per category and user.
        if (isFilter(table, categoryId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId());
        values.put("category_id", categoryId);
        db.insert(table, null, values);
    }

    public void removeFilter(String table, String categoryId) {
        // Deletes every matching row, so the category is shown again for the current user only.
        db.delete(table, "category_id=? AND user_id=?", new String[]{categoryId, userId()});
    }

    private boolean isFilter(String table, String categoryId) {
        try (Cursor cursor = db.query(table, new String[]{"id"}, "category_id=? AND user_id=?",
                new String[]{categoryId, userId()}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    // -------------------------------------------------------------------------
    // Saved users and DNS lists
    // -------------------------------------------------------------------------

    /**
     * Saves a login and returns its id. A login with the same type, URL and username is not saved
     * twice; its id is returned.
     */
    public String addUser(UserItem user) {
        // A matching login returns its existing id and skips the insert; the stored name and
        // password are not updated.
        try (Cursor cursor = db.query(TABLE_USERS, new String[]{"id"}, "type=? AND url=? AND username=?",
                new String[]{user.type, user.url, user.username}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("name", user.name);
        values.put("username", user.username);
        values.put("password", user.password);
        values.put("url", user.url);
        values.put("type", user.type);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, which is returned here as
        // the string "-1".
        return String.valueOf(db.insert(TABLE_USERS, null, values));
    }

    public ArrayList<UserItem> getUsers() {
        ArrayList<UserItem> list = new ArrayList<>();
        // Oldest saved login first; str turns null columns into empty strings.
        try (Cursor cursor = db.query(TABLE_USERS, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                list.add(new UserItem(
                        str(cursor, "id"), str(cursor, "name"), str(cursor, "username"),
                        str(cursor, "password"), str(cursor, "url"), str(cursor, "type")));
            }
        }
        return list;
    }

    /**
     * Rows of tbl_dns_xui or tbl_dns_stream.
     */
    public ArrayList<DnsEntry> getDnsList(String table) {
        ArrayList<DnsEntry> list = new ArrayList<>();
        // id ASC returns rows in insertion order, which saveDnsList sets to the order of the list
        // it was given.
        try (Cursor cursor = db.query(table, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                list.add(new DnsEntry(str(cursor, "name"), str(cursor, "url")));
            }
        }
        return list;
    }

    /**
     * Replaces the rows of tbl_dns_xui or tbl_dns_stream.
     */
    public void saveDnsList(String table, List<DnsEntry> rows) {
        // The delete and inserts commit together: if an insert throws, endTransaction runs without
        // setTransactionSuccessful, rolls back and the old list stays.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (DnsEntry row : rows) {
                ContentValues values = new ContentValues();
                values.put("name", row.name);
                values.put("url", row.url);
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // -------------------------------------------------------------------------
    // M3U playlist (JSON in APPLICATION_ID_js_streambox5 / json_playlist)
    // -------------------------------------------------------------------------

    private SharedPreferences playlistPrefs() {
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        return context.getSharedPreferences("APPLICATION_ID_js_streambox5", Context.MODE_PRIVATE);
    }

    /**
     * Stores the parsed channels of an M3U playlist, replacing the previous playlist.
     */
    public void savePlaylist(ArrayList channels) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : channels) {
                // Every element must be a PosterItem; any other type throws ClassCastException
                // before anything is saved.
                PosterItem item = (PosterItem) o;
                JSONObject obj = new JSONObject();
                obj.put("stream_id", item.streamId);
                obj.put("name", item.name);
                obj.put("logo", item.imageUrl);
                obj.put("url", item.url);
                obj.put("group", item.categoryId);
                obj.put("type", item.streamType);
                array.put(obj);
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, and the stored playlist stays
            // unchanged.
            throw new IllegalStateException(e);
        }
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so a
        // following getPlaylist sees the new playlist.
        playlistPrefs().edit().putString("json_playlist", array.toString()).apply();
    }

    /**
     * The channels of the stored M3U playlist, in playlist order; empty when none is stored.
     */
    public ArrayList<PosterItem> getPlaylist() {
        ArrayList<PosterItem> list = new ArrayList<>();
        String json = playlistPrefs().getString("json_playlist", null);
        // No stored value or an empty one gives an empty list.
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // optString yields "" for a missing key, so every string field read here is
                // non-null.
                PosterItem item = new PosterItem(obj.optString("stream_id"), obj.optString("name"),
                        obj.optString("logo"), obj.optString("group"));
                item.url = obj.optString("url");
                // The stream URL also serves as the item's key.
                item.key = item.url;
                // Entries stored without a type are read as live.
                item.streamType = obj.optString("type", "live");
                list.add(item);
            }
        } catch (JSONException e) {
            // Malformed JSON discards the entries read so far, giving an empty list rather than a
            // partial one.
            list.clear();
        }
        return list;
    }

    // -------------------------------------------------------------------------
    // Synced content: categories, live, movies, series
    // -------------------------------------------------------------------------

    private static String categoryTable(String type) {
        // Any type other than "movie" or "series" maps to the live table.
        switch (type) {
            case "movie":
                return TABLE_CAT_MOVIE;
            case "series":
                return TABLE_CAT_SERIES;
            default:
                return TABLE_CAT_LIVE;
        }
    }

    /**
     * Replaces the stored categories of a type ("live", "movie" or "series").
     */
    public void replaceCategories(String type, List<ChannelItem> categories) {
        String table = categoryTable(type);
        // Same transaction pattern as saveDnsList: other readers see either the old set or the
        // complete new one.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (ChannelItem category : categories) {
                ContentValues values = new ContentValues();
                values.put("category_id", category.id);
                values.put("category_name", category.name);
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Categories of a type that the user has not hidden, in panel order.
     */
    public ArrayList<ChannelItem> getCategories(String type) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // Built on getFilterCategories, so both lists keep the same order and agree on which
        // categories are hidden.
        for (ChannelItem item : getFilterCategories(type)) {
            if (!item.selected) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * All categories of a type; selected is true for the ones the user has hidden.
     */
    public ArrayList<ChannelItem> getFilterCategories(String type) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // Mirrors categoryTable: any type other than "movie" or "series" uses filter_live.
        String filterTable = "filter_" + (type.equals("movie") || type.equals("series") ? type : "live");
        // id ASC returns categories in the order replaceCategories inserted them.
        try (Cursor cursor = db.query(categoryTable(type), null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem(str(cursor, "category_id"), str(cursor, "category_name"));
                // One filter lookup per category, scoped to the current user.
                item.selected = isFilter(filterTable, item.id);
                list.add(item);
            }
        }
        return list;
    }

    public void replaceLive(List<PosterItem> streams) {
        replaceContent(TABLE_LIVE, streams);
    }

    public void replaceMovies(List<MovieItem> movies) {
        replaceContent(TABLE_MOVIE, movies);
    }

    public void replaceSeries(List<FavouriteSeriesItem> series) {
        replaceContent(TABLE_SERIES, series);
    }

    /**
     * toValues picks the columns from each item's class, so the list elements have to match the
     * table's kind.
     */
    private void replaceContent(String table, List<?> items) {
        db.beginTransaction();
        try {
            // The delete and every insert commit as one step; an exception leaves the previous
            // content in place.
            db.delete(table, null, null);
            for (Object item : items) {
                db.insert(table, null, toValues(item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<PosterItem> getAllLive() {
        return queryLive(TABLE_LIVE, null, null);
    }

    public ArrayList<PosterItem> getLiveByCategory(String categoryId) {
        return queryLive(TABLE_LIVE, "category_id=?", new String[]{categoryId});
    }

    public ArrayList<PosterItem> searchLive(String text) {
        // The text wrapped in % matches anywhere in the name, case-insensitively for ASCII, and a
        // % or _ inside the text acts as a wildcard. Example: "news" matches "World News HD".
        return queryLive(TABLE_LIVE, "name LIKE ?", new String[]{"%" + text + "%"});
    }

    public ArrayList<MovieItem> getAllMovies() {
        return queryMovies(null, null);
    }

    public ArrayList<MovieItem> getMoviesByCategory(String categoryId) {
        return queryMovies("category_id=?", new String[]{categoryId});
    }

    public ArrayList<MovieItem> searchMovies(String text) {
        return queryMovies("name LIKE ?", new String[]{"%" + text + "%"});
    }

    public ArrayList<FavouriteSeriesItem> getAllSeries() {
        return querySeries(null, null);
    }

    public ArrayList<FavouriteSeriesItem> getSeriesByCategory(String categoryId) {
        return querySeries("category_id=?", new String[]{categoryId});
    }

    public ArrayList<FavouriteSeriesItem> searchSeries(String text) {
        return querySeries("name LIKE ?", new String[]{"%" + text + "%"});
    }

    /**
     * Deletes all synced content (categories, live, movies and series).
     */
    public void clearContent() {
        // Each delete runs on its own, outside a transaction; favourites, recents, resume
        // positions, filters, users, DNS lists and the playlist are kept.
        for (String table : new String[]{TABLE_LIVE, TABLE_MOVIE, TABLE_SERIES, TABLE_CAT_LIVE, TABLE_CAT_MOVIE, TABLE_CAT_SERIES}) {
            db.delete(table, null, null);
        }
    }

    /**
     * Empties one table. Per-user tables (recents, resume positions, favourites, filters) lose
     * only the current user's rows.
     */
    public void clearTable(String table) {
        // Matching by prefix or suffix scopes every fav_, recent_ and filter_ table and both _seek
        // tables to the current user; content, category, user and DNS tables are emptied whole.
        if (table.startsWith("recent_") || table.startsWith("fav_") || table.endsWith("_seek") || table.startsWith("filter_")) {
            db.delete(table, "user_id=?", new String[]{userId()});
        } else {
            db.delete(table, null, null);
        }
    }

    private ArrayList<PosterItem> queryLive(String table, String where, String[] args) {
        // id ASC keeps the order in which replaceContent inserted the synced items.
        return read(table, where, args, "id ASC", FavoritesRepo::readLive);
    }

    private ArrayList<MovieItem> queryMovies(String where, String[] args) {
        return read(TABLE_MOVIE, where, args, "id ASC", FavoritesRepo::readMovie);
    }

    private ArrayList<FavouriteSeriesItem> querySeries(String where, String[] args) {
        return read(TABLE_SERIES, where, args, "id ASC", FavoritesRepo::readSeries);
    }

    // -------------------------------------------------------------------------
    // Row mapping
    // -------------------------------------------------------------------------

    private static ContentValues toValues(Object item) {
        ContentValues values = new ContentValues();
        // The item's class decides the columns; anything that is neither a PosterItem nor a
        // MovieItem is cast to SeriesItem and throws ClassCastException if it is not one.
        if (item instanceof PosterItem) {
            PosterItem live = (PosterItem) item;
            values.put("stream_id", live.streamId);
            values.put("name", live.name);
            values.put("stream_icon", live.imageUrl);
            values.put("category_id", live.categoryId);
            values.put("epg_channel_id", live.epgChannelId);
            values.put("tv_archive", live.tvArchive);
            values.put("added", live.added);
            values.put("url", live.url);
        } else if (item instanceof MovieItem) {
            MovieItem movie = (MovieItem) item;
            // Movie rows store the movie's id and title under stream_id and name, which readMovie
            // maps back.
            values.put("stream_id", movie.id);
            values.put("name", movie.title);
            values.put("stream_icon", movie.posterPath);
            values.put("rating", movie.rating);
            values.put("category_id", movie.categoryId);
            values.put("container_extension", movie.extension);
            values.put("added", movie.added);
        } else {
            SeriesItem series = (SeriesItem) item;
            values.put("series_id", series.id);
            values.put("name", series.name);
            values.put("cover", series.cover);
            values.put("rating", series.rating);
            values.put("category_id", series.categoryId);
            values.put("last_modified", series.lastModified);
        }
        return values;
    }

    private static PosterItem readLive(Cursor cursor) {
        // Every string column goes through str, so a NULL stored by a sync comes back as an empty
        // string.
        PosterItem item = new PosterItem(str(cursor, "stream_id"), str(cursor, "name"),
                str(cursor, "stream_icon"), str(cursor, "category_id"));
        item.epgChannelId = str(cursor, "epg_channel_id");
        item.tvArchive = cursor.getInt(cursor.getColumnIndexOrThrow("tv_archive"));
        item.added = str(cursor, "added");
        item.url = str(cursor, "url");
        return item;
    }

    private static MovieItem readMovie(Cursor cursor) {
        MovieItem item = new MovieItem(str(cursor, "name"), str(cursor, "stream_id"),
                str(cursor, "stream_icon"), str(cursor, "rating"), str(cursor, "added"));
        item.categoryId = str(cursor, "category_id");
        item.extension = str(cursor, "container_extension");
        return item;
    }

    private static FavouriteSeriesItem readSeries(Cursor cursor) {
        FavouriteSeriesItem item = new FavouriteSeriesItem(str(cursor, "name"), str(cursor, "series_id"),
                str(cursor, "cover"), str(cursor, "rating"));
        item.categoryId = str(cursor, "category_id");
        item.lastModified = str(cursor, "last_modified");
        return item;
    }

    private static String str(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so a projection without it fails at this point rather than returning data.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
