/*
 * Answers each request by its path: player_api.php, get.php and the stream URLs check the username
 * and password against panel/users.json plus accounts added while running, then build JSON or M3U
 * from the panel's live, vod and series JSON, keeping only the categories in the user's
 * *_categories lists. Movie and episode URLs redirect to /media/USER/SIGNATURE/FILE, and live
 * .m3u8 URLs get a three-segment playlist of /hls/ links. Signatures are the first 24 hex digits
 * of a SHA-256 over this instance's random secret, the username and the file or stream id, so a
 * new instance rejects the old ones. Expiry, creation and added dates are counted from startedAt,
 * and EPG slots come from schedule, which cycles each channel's programme list from midnight in
 * the epg.json time zone. Accounts that are not Active get 403 on streams and empty lists for
 * player_api actions.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Xtream-Codes style IPTV panel a user signs in to: player_api.php (account,
 * categories, streams, VOD and series info, EPG), the stream URLs (movie/, series/, live/,
 * USER/PASS/ID, streaming/timeshift.php), get.php M3U playlists and a plain playlist file.
 * Answers come from data/panel/*.json and the media files in data/media; credentials are
 * checked on every call, and each user sees only the categories listed for them.
 */
final class XtreamPanel {

    private static final long DAY = 86400L;

    private final Data data;
    /** Accounts added while running (trials started through the app panel). */
    private final List<Map<String, Object>> addedUsers = new CopyOnWriteArrayList<>();
    /** Secret of this run, for the signed media URLs the stream URLs redirect to. */
    private final String secret;
    /** Account dates (exp_date, created_at) are counted from this moment. */
    final long startedAt = System.currentTimeMillis() / 1000L;

    XtreamPanel(Data data) {
        this.data = data;
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        this.secret = hex(random);
    }

    // ---------------------------------------------------------------------------------------
    // Accounts
    // ---------------------------------------------------------------------------------------

    List<Map<String, Object>> users() {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Object user : Json.arr(data.object("panel/users.json").get("users"))) {
            users.add(Json.obj(user));
        }
        users.addAll(addedUsers);
        return users;
    }

    Map<String, Object> findUser(String username) {
        for (Map<String, Object> user : users()) {
            if (Json.str(user, "username", "").equals(username)) {
                return user;
            }
        }
        return null;
    }

    /** The account for these credentials, or null when the user is unknown or the password wrong. */
    Map<String, Object> authenticate(String username, String password) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        Map<String, Object> user = findUser(username);
        if (user == null || !Json.str(user, "password", "").equals(password)) {
            return null;
        }
        return user;
    }

    void addUser(Map<String, Object> user) {
        addedUsers.add(user);
    }

    long expDate(Map<String, Object> user) {
        if (user.containsKey("exp_date")) {
            return Json.num(user, "exp_date", 0);
        }
        return startedAt + Json.num(user, "expires_in_days", 30) * DAY;
    }

    /** "Active", "Expired" (past exp_date) or the status given in the data ("Banned", "Disabled"). */
    String status(Map<String, Object> user) {
        String status = Json.str(user, "status", "Active");
        if ("Active".equals(status) && expDate(user) < System.currentTimeMillis() / 1000L) {
            return "Expired";
        }
        return status;
    }

    private boolean active(Map<String, Object> user) {
        return "Active".equals(status(user));
    }

    // ---------------------------------------------------------------------------------------
    // Routing
    // ---------------------------------------------------------------------------------------

    Http.Response handle(Http.Request request) {
        String path = request.path;
        if (path.equals("/player_api.php")) {
            return playerApi(request);
        }
        if (path.equals("/get.php")) {
            return m3u(request);
        }
        if (path.equals("/streaming/timeshift.php")) {
            return timeshift(request);
        }
        if (path.startsWith("/playlists/")) {
            return playlistFile(request, Http.decode(path.substring("/playlists/".length())));
        }
        if (path.startsWith("/images/")) {
            return Media.image(path);
        }
        if (path.startsWith("/media/")) {
            return signedMedia(path);
        }
        if (path.startsWith("/hls/")) {
            return hlsSegment(path);
        }
        String[] parts = path.substring(1).split("/");
        if (parts.length == 4 && (parts[0].equals("movie") || parts[0].equals("series") || parts[0].equals("live"))) {
            return stream(request, parts[0], Http.decode(parts[1]), Http.decode(parts[2]), parts[3]);
        }
        if (parts.length == 3) {
            return stream(request, "live", Http.decode(parts[0]), Http.decode(parts[1]), parts[2]);
        }
        return Http.Response.notFound();
    }

    // ---------------------------------------------------------------------------------------
    // player_api.php
    // ---------------------------------------------------------------------------------------

    private Http.Response playerApi(Http.Request request) {
        Map<String, Object> user = authenticate(request.param("username"), request.param("password"));
        if (user == null) {
            // A panel answers wrong credentials with auth 0 and nothing else.
            Map<String, Object> userInfo = new LinkedHashMap<>();
            userInfo.put("auth", 0);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("user_info", userInfo);
            return Http.Response.json(answer);
        }
        String action = request.param("action");
        if (action.isEmpty()) {
            return Http.Response.json(login(request, user));
        }
        if (!active(user)) {
            // An expired or banned line keeps its sign-in answer but gets no content.
            return Http.Response.json(new ArrayList<>());
        }
        switch (action) {
            case "get_live_categories":
                return Http.Response.json(categories(user, "live"));
            case "get_vod_categories":
                return Http.Response.json(categories(user, "vod"));
            case "get_series_categories":
                return Http.Response.json(categories(user, "series"));
            case "get_live_streams":
                return Http.Response.json(liveStreams(request, user));
            case "get_vod_streams":
                return Http.Response.json(vodStreams(request, user));
            case "get_series":
                return Http.Response.json(seriesList(request, user));
            case "get_vod_info":
                return Http.Response.json(vodInfo(request, user));
            case "get_series_info":
                return Http.Response.json(seriesInfo(request, user));
            case "get_short_epg":
                return Http.Response.json(epg(request, user, true));
            case "get_simple_data_table":
                return Http.Response.json(epg(request, user, false));
            default:
                return Http.Response.json(new ArrayList<>());
        }
    }

    private Map<String, Object> login(Http.Request request, Map<String, Object> user) {
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("username", Json.str(user, "username", ""));
        userInfo.put("password", Json.str(user, "password", ""));
        userInfo.put("message", Json.str(user, "message", ""));
        userInfo.put("auth", 1);
        userInfo.put("status", status(user));
        userInfo.put("exp_date", String.valueOf(expDate(user)));
        userInfo.put("is_trial", Json.bool(user, "is_trial", false) ? "1" : "0");
        userInfo.put("active_cons", Json.str(user, "active_cons", "0"));
        userInfo.put("created_at", String.valueOf(startedAt - Json.num(user, "created_days_ago", 0) * DAY));
        userInfo.put("max_connections", Json.str(user, "max_connections", "1"));
        List<Object> formats = new ArrayList<>();
        formats.add("m3u8");
        formats.add("ts");
        userInfo.put("allowed_output_formats", formats);

        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> serverInfo = new LinkedHashMap<>();
        serverInfo.put("url", request.host);
        serverInfo.put("port", String.valueOf(request.port > 0 ? request.port : 80));
        serverInfo.put("https_port", "443");
        serverInfo.put("server_protocol", request.scheme);
        serverInfo.put("rtmp_port", "0");
        serverInfo.put("timezone", timeZone().getID());
        serverInfo.put("timestamp_now", now);
        serverInfo.put("time_now", format(now, "yyyy-MM-dd HH:mm:ss"));
        serverInfo.put("process", true);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_info", userInfo);
        answer.put("server_info", serverInfo);
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // Categories and streams
    // ---------------------------------------------------------------------------------------

    private Map<String, Object> content(String kind) {
        return data.object("panel/" + kind + ".json");
    }

    /** Whether the user's line includes this category ("*_categories" missing = all). */
    private boolean allowed(Map<String, Object> user, String kind, String categoryId) {
        Object list = user.get(kind + "_categories");
        if (!(list instanceof List)) {
            return true;
        }
        for (Object id : (List<?>) list) {
            if (String.valueOf(id).equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    private List<Object> categories(Map<String, Object> user, String kind) {
        List<Object> answer = new ArrayList<>();
        for (Object o : Json.arr(content(kind).get("categories"))) {
            Map<String, Object> category = Json.obj(o);
            String id = Json.str(category, "category_id", "");
            if (allowed(user, kind, id)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("category_id", id);
                item.put("category_name", Json.str(category, "category_name", ""));
                item.put("parent_id", 0);
                answer.add(item);
            }
        }
        return answer;
    }

    /** The items of a kind the user may see, optionally of one category only. */
    private List<Map<String, Object>> items(Map<String, Object> user, String kind, String listKey, String categoryId) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Object o : Json.arr(content(kind).get(listKey))) {
            Map<String, Object> item = Json.obj(o);
            String category = Json.str(item, "category_id", "");
            if (allowed(user, kind, category) && (categoryId.isEmpty() || categoryId.equals(category))) {
                answer.add(item);
            }
        }
        return answer;
    }

    private String added(Map<String, Object> item) {
        return String.valueOf(startedAt - Json.num(item, "added_days_ago", 0) * DAY);
    }

    private List<Object> liveStreams(Http.Request request, Map<String, Object> user) {
        List<Object> answer = new ArrayList<>();
        int num = 1;
        for (Map<String, Object> stream : items(user, "live", "streams", request.param("category_id"))) {
            String id = Json.str(stream, "stream_id", "");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("num", num++);
            item.put("name", Json.str(stream, "name", ""));
            item.put("stream_type", Json.str(stream, "stream_type", "live"));
            item.put("stream_id", Json.num(stream, "stream_id", 0));
            item.put("stream_icon", request.origin() + "/images/live/" + id + ".png");
            item.put("epg_channel_id", Json.str(stream, "epg_channel_id", ""));
            item.put("added", added(stream));
            item.put("category_id", Json.str(stream, "category_id", ""));
            item.put("custom_sid", "");
            item.put("tv_archive", Json.num(stream, "tv_archive", 0));
            item.put("direct_source", "");
            item.put("tv_archive_duration", Json.num(stream, "tv_archive_duration", 0));
            answer.add(item);
        }
        return answer;
    }

    private Map<String, Object> vodStream(Http.Request request, Map<String, Object> stream, int num) {
        String id = Json.str(stream, "stream_id", "");
        String rating = Json.str(stream, "rating", "0");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("num", num);
        item.put("name", Json.str(stream, "name", ""));
        item.put("stream_type", "movie");
        item.put("stream_id", Json.num(stream, "stream_id", 0));
        item.put("stream_icon", request.origin() + "/images/movie/" + id + ".png");
        item.put("rating", rating);
        item.put("rating_5based", halfRating(rating));
        item.put("added", added(stream));
        item.put("category_id", Json.str(stream, "category_id", ""));
        item.put("container_extension", extension(stream));
        item.put("custom_sid", "");
        item.put("direct_source", "");
        return item;
    }

    private List<Object> vodStreams(Http.Request request, Map<String, Object> user) {
        List<Object> answer = new ArrayList<>();
        int num = 1;
        for (Map<String, Object> stream : items(user, "vod", "streams", request.param("category_id"))) {
            answer.add(vodStream(request, stream, num++));
        }
        return answer;
    }

    private Map<String, Object> seriesFields(Http.Request request, Map<String, Object> series) {
        String id = Json.str(series, "series_id", "");
        String rating = Json.str(series, "rating", "0");
        List<Object> backdrops = new ArrayList<>();
        backdrops.add(request.origin() + "/images/backdrop/" + id + ".png");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", Json.str(series, "name", ""));
        item.put("series_id", Json.num(series, "series_id", 0));
        item.put("cover", request.origin() + "/images/series/" + id + ".png");
        item.put("plot", Json.str(series, "plot", ""));
        item.put("cast", Json.str(series, "cast", ""));
        item.put("director", Json.str(series, "director", ""));
        item.put("genre", Json.str(series, "genre", ""));
        item.put("releaseDate", Json.str(series, "releaseDate", ""));
        item.put("last_modified", added(series));
        item.put("rating", rating);
        item.put("rating_5based", halfRating(rating));
        item.put("backdrop_path", backdrops);
        item.put("youtube_trailer", Json.str(series, "youtube_trailer", ""));
        item.put("tmdb", Json.str(series, "tmdb_id", ""));
        item.put("episode_run_time", Json.str(series, "episode_run_time", "0"));
        item.put("category_id", Json.str(series, "category_id", ""));
        return item;
    }

    private List<Object> seriesList(Http.Request request, Map<String, Object> user) {
        List<Object> answer = new ArrayList<>();
        int num = 1;
        for (Map<String, Object> series : items(user, "series", "series", request.param("category_id"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("num", num++);
            item.putAll(seriesFields(request, series));
            answer.add(item);
        }
        return answer;
    }

    private Map<String, Object> findItem(Map<String, Object> user, String kind, String listKey, String idKey, String id) {
        for (Map<String, Object> item : items(user, kind, listKey, "")) {
            if (Json.str(item, idKey, "").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private Map<String, Object> vodInfo(Http.Request request, Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> stream = findItem(user, "vod", "streams", "stream_id", request.param("vod_id"));
        if (stream == null) {
            answer.put("info", new ArrayList<>());
            answer.put("movie_data", new ArrayList<>());
            return answer;
        }
        String id = Json.str(stream, "stream_id", "");
        Map<String, Object> details = Json.obj(stream.get("info"));
        long seconds = Json.num(details, "duration_secs", Media.duration(data, Json.str(stream, "file", "")));
        List<Object> backdrops = new ArrayList<>();
        backdrops.add(request.origin() + "/images/backdrop/" + id + ".png");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tmdb_id", Json.str(stream, "tmdb_id", ""));
        info.put("name", Json.str(stream, "name", ""));
        info.put("o_name", Json.str(stream, "name", ""));
        info.put("cover_big", request.origin() + "/images/movie/" + id + ".png");
        info.put("movie_image", request.origin() + "/images/movie/" + id + ".png");
        info.put("releasedate", Json.str(details, "releasedate", ""));
        info.put("youtube_trailer", Json.str(details, "youtube_trailer", ""));
        info.put("director", Json.str(details, "director", ""));
        info.put("actors", Json.str(details, "cast", ""));
        info.put("cast", Json.str(details, "cast", ""));
        info.put("description", Json.str(details, "plot", ""));
        info.put("plot", Json.str(details, "plot", ""));
        info.put("country", Json.str(details, "country", ""));
        info.put("genre", Json.str(details, "genre", ""));
        info.put("backdrop_path", backdrops);
        info.put("duration_secs", seconds);
        info.put("duration", String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        info.put("rating", Json.str(stream, "rating", "0"));
        Map<String, Object> movieData = vodStream(request, stream, 1);
        movieData.remove("num");
        movieData.remove("stream_icon");
        movieData.remove("rating");
        movieData.remove("rating_5based");
        movieData.remove("stream_type");
        answer.put("info", info);
        answer.put("movie_data", movieData);
        return answer;
    }

    private Map<String, Object> seriesInfo(Http.Request request, Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> series = findItem(user, "series", "series", "series_id", request.param("series_id"));
        if (series == null) {
            answer.put("seasons", new ArrayList<>());
            answer.put("info", new ArrayList<>());
            answer.put("episodes", new ArrayList<>());
            return answer;
        }
        String seriesId = Json.str(series, "series_id", "");
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Object s : Json.arr(series.get("seasons"))) {
            Map<String, Object> season = Json.obj(s);
            long number = Json.num(season, "season_number", 1);
            List<Object> seasonEpisodes = new ArrayList<>();
            int episodeNumber = 1;
            for (Object e : Json.arr(season.get("episodes"))) {
                Map<String, Object> episode = Json.obj(e);
                String file = Json.str(episode, "file", "");
                long seconds = Json.num(episode, "duration_secs", Media.duration(data, file));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("movie_image", request.origin() + "/images/episode/" + Json.str(episode, "id", "") + ".png");
                info.put("plot", Json.str(episode, "plot", ""));
                info.put("releasedate", Json.str(episode, "releasedate", ""));
                info.put("rating", Json.str(episode, "rating", "0"));
                info.put("duration_secs", seconds);
                info.put("duration", String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", Json.str(episode, "id", ""));
                item.put("episode_num", episodeNumber++);
                item.put("title", Json.str(episode, "title", ""));
                item.put("container_extension", extension(episode));
                item.put("info", info);
                item.put("custom_sid", "");
                item.put("added", added(series));
                item.put("season", number);
                item.put("direct_source", "");
                seasonEpisodes.add(item);
            }
            Map<String, Object> seasonItem = new LinkedHashMap<>();
            seasonItem.put("air_date", Json.str(season, "air_date", ""));
            seasonItem.put("episode_count", seasonEpisodes.size());
            seasonItem.put("id", Json.num(season, "id", number));
            seasonItem.put("name", Json.str(season, "name", "Season " + number));
            seasonItem.put("overview", Json.str(season, "overview", ""));
            seasonItem.put("season_number", number);
            seasonItem.put("cover", request.origin() + "/images/season/" + seriesId + "-" + number + ".png");
            seasonItem.put("cover_big", request.origin() + "/images/season/" + seriesId + "-" + number + ".png");
            seasons.add(seasonItem);
            episodes.put(String.valueOf(number), seasonEpisodes);
        }
        answer.put("seasons", seasons);
        answer.put("info", seriesFields(request, series));
        answer.put("episodes", episodes);
        return answer;
    }

    private static String extension(Map<String, Object> item) {
        String file = Json.str(item, "file", "");
        int dot = file.lastIndexOf('.');
        return Json.str(item, "container_extension", dot >= 0 ? file.substring(dot + 1) : "ts");
    }

    private static String halfRating(String rating) {
        try {
            return String.valueOf(Math.round(Double.parseDouble(rating) * 5.0) / 10.0);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    // ---------------------------------------------------------------------------------------
    // EPG
    // ---------------------------------------------------------------------------------------

    TimeZone timeZone() {
        return TimeZone.getTimeZone(Json.str(data.object("panel/epg.json"), "timezone", "UTC"));
    }

    private String format(long unixSeconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(timeZone());
        return format.format(new Date(unixSeconds * 1000L));
    }

    /**
     * The programmes of a channel between two moments. Each channel's list in data/panel/epg.json
     * repeats back to back from midnight (server time zone) of the first day asked for.
     */
    List<long[]> schedule(List<Object> programmes, long from, long to) {
        List<long[]> answer = new ArrayList<>();
        if (programmes.isEmpty()) {
            return answer;
        }
        long offset = timeZone().getOffset(from * 1000L) / 1000L;
        long start = Math.floorDiv(from + offset, DAY) * DAY - offset;
        int index = 0;
        while (start < to) {
            long minutes = Math.max(1, Json.num(Json.obj(programmes.get(index)), "minutes", 30));
            long end = start + minutes * 60L;
            if (end > from) {
                answer.add(new long[]{start, end, index});
            }
            start = end;
            index = (index + 1) % programmes.size();
        }
        return answer;
    }

    private Map<String, Object> epg(Http.Request request, Map<String, Object> user, boolean shortEpg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> listings = new ArrayList<>();
        answer.put("epg_listings", listings);
        Map<String, Object> stream = findItem(user, "live", "streams", "stream_id", request.param("stream_id"));
        if (stream == null) {
            return answer;
        }
        String channel = Json.str(stream, "epg_channel_id", "");
        List<Object> programmes = Json.arr(Json.obj(data.object("panel/epg.json").get("channels")).get(channel));
        long now = System.currentTimeMillis() / 1000L;
        long archiveDays = Json.num(stream, "tv_archive", 0) == 1 ? Json.num(stream, "tv_archive_duration", 0) : 0;
        long from = shortEpg ? now : now - Math.max(archiveDays, 0) * DAY;
        long to = now + DAY;
        long limit = shortEpg ? number(request, "limit", 4) : Long.MAX_VALUE;
        for (long[] slot : schedule(programmes, from, to)) {
            if (listings.size() >= limit) {
                break;
            }
            Map<String, Object> programme = Json.obj(programmes.get((int) slot[2]));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(Math.abs((channel + slot[0]).hashCode())));
            item.put("epg_id", "1");
            item.put("title", base64(Json.str(programme, "title", "")));
            item.put("lang", "en");
            item.put("start", format(slot[0], "yyyy-MM-dd HH:mm:ss"));
            item.put("end", format(slot[1], "yyyy-MM-dd HH:mm:ss"));
            item.put("description", base64(Json.str(programme, "description", "")));
            item.put("channel_id", channel);
            item.put("start_timestamp", String.valueOf(slot[0]));
            item.put("stop_timestamp", String.valueOf(slot[1]));
            if (!shortEpg) {
                item.put("now_playing", slot[0] <= now && now < slot[1] ? 1 : 0);
                item.put("has_archive", archiveDays > 0 && slot[1] <= now && slot[0] >= now - archiveDays * DAY ? 1 : 0);
            }
            listings.add(item);
        }
        return answer;
    }

    private static long number(Http.Request request, String name, long dflt) {
        try {
            return Long.parseLong(request.param(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------
    // Streams
    // ---------------------------------------------------------------------------------------

    private Http.Response stream(Http.Request request, String kind, String username, String password, String last) {
        Map<String, Object> user = authenticate(username, password);
        if (user == null || !active(user)) {
            return Http.Response.text(403, "Forbidden");
        }
        int dot = last.lastIndexOf('.');
        String id = dot >= 0 ? last.substring(0, dot) : last;
        String extension = dot >= 0 ? last.substring(dot + 1) : "ts";
        switch (kind) {
            case "movie": {
                Map<String, Object> stream = findItem(user, "vod", "streams", "stream_id", id);
                return stream == null ? Http.Response.notFound()
                        : Http.Response.redirect(signedUrl(request, username, Json.str(stream, "file", "")));
            }
            case "series": {
                Map<String, Object> episode = findEpisode(user, id);
                return episode == null ? Http.Response.notFound()
                        : Http.Response.redirect(signedUrl(request, username, Json.str(episode, "file", "")));
            }
            default: {
                Map<String, Object> stream = findItem(user, "live", "streams", "stream_id", id);
                if (stream == null) {
                    return Http.Response.notFound();
                }
                String file = Json.str(stream, "file", "");
                if (extension.equals("m3u8")) {
                    return hlsPlaylist(request, username, id, file);
                }
                return Media.serve(data, file);
            }
        }
    }

    private Map<String, Object> findEpisode(Map<String, Object> user, String episodeId) {
        for (Map<String, Object> series : items(user, "series", "series", "")) {
            for (Object s : Json.arr(series.get("seasons"))) {
                for (Object e : Json.arr(Json.obj(s).get("episodes"))) {
                    if (Json.str(Json.obj(e), "id", "").equals(episodeId)) {
                        return Json.obj(e);
                    }
                }
            }
        }
        return null;
    }

    private String sign(String username, String file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((secret + "|" + username + "|" + file).getBytes(StandardCharsets.UTF_8));
            return hex(hash).substring(0, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media URL a stream URL redirects to: /media/USER/SIGNATURE/FILE. */
    private String signedUrl(Http.Request request, String username, String file) {
        return request.origin() + "/media/" + username + "/" + sign(username, file) + "/" + file;
    }

    private Http.Response signedMedia(String path) {
        String[] parts = path.substring("/media/".length()).split("/", 3);
        if (parts.length < 3 || !sign(Http.decode(parts[0]), parts[2]).equals(parts[1])) {
            return Http.Response.text(403, "Forbidden");
        }
        return Media.serve(data, parts[2]);
    }

    /**
     * A live HLS playlist: a window of three segments whose numbers follow the clock, each one a
     * copy of the channel's media file (so each starts a new discontinuity).
     */
    private Http.Response hlsPlaylist(Http.Request request, String username, String id, String file) {
        long seconds = Math.max(1, Media.duration(data, file));
        long sequence = System.currentTimeMillis() / 1000L / seconds;
        StringBuilder playlist = new StringBuilder();
        playlist.append("#EXTM3U\n#EXT-X-VERSION:3\n");
        playlist.append("#EXT-X-TARGETDURATION:").append(seconds).append('\n');
        playlist.append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
        playlist.append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(sequence).append('\n');
        for (long n = sequence; n < sequence + 3; n++) {
            if (n > sequence) {
                playlist.append("#EXT-X-DISCONTINUITY\n");
            }
            playlist.append("#EXTINF:").append(seconds).append(".0,\n");
            playlist.append(request.origin()).append("/hls/").append(username).append('/')
                    .append(sign(username, id)).append('/').append(id).append('/').append(n).append(".ts\n");
        }
        return Http.Response.of(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Http.Response hlsSegment(String path) {
        String[] parts = path.substring("/hls/".length()).split("/");
        if (parts.length != 4 || !sign(Http.decode(parts[0]), parts[2]).equals(parts[1])) {
            return Http.Response.text(403, "Forbidden");
        }
        Map<String, Object> user = findUser(Http.decode(parts[0]));
        Map<String, Object> stream = user == null ? null : findItem(user, "live", "streams", "stream_id", parts[2]);
        return stream == null ? Http.Response.notFound() : Media.serve(data, Json.str(stream, "file", ""));
    }

    /** Catch-up: start "yyyy-MM-dd:HH:mm:ss" (or ":HH-mm"), duration in minutes, inside the archive. */
    private Http.Response timeshift(Http.Request request) {
        Map<String, Object> user = authenticate(request.param("username"), request.param("password"));
        if (user == null || !active(user)) {
            return Http.Response.text(403, "Forbidden");
        }
        Map<String, Object> stream = findItem(user, "live", "streams", "stream_id", request.param("stream"));
        if (stream == null || Json.num(stream, "tv_archive", 0) != 1) {
            return Http.Response.notFound();
        }
        long start;
        try {
            String text = request.param("start").replace('-', ':');
            String[] fields = text.split(":");
            String pattern = fields.length >= 6 ? "yyyy:MM:dd:HH:mm:ss" : "yyyy:MM:dd:HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setTimeZone(timeZone());
            start = format.parse(text).getTime() / 1000L;
        } catch (ParseException e) {
            return Http.Response.text(400, "Bad start");
        }
        long duration = number(request, "duration", 0);
        long now = System.currentTimeMillis() / 1000L;
        long archiveStart = now - Json.num(stream, "tv_archive_duration", 0) * DAY;
        if (duration <= 0 || start < archiveStart || start + duration * 60L > now) {
            return Http.Response.text(404, "Not in the archive");
        }
        return Media.serve(data, Json.str(stream, "file", ""));
    }

    // ---------------------------------------------------------------------------------------
    // Playlists
    // ---------------------------------------------------------------------------------------

    /** get.php?username&password&type=m3u_plus|m3u[&output=ts|m3u8]: the user's whole line as M3U. */
    private Http.Response m3u(Http.Request request) {
        String username = request.param("username");
        String password = request.param("password");
        Map<String, Object> user = authenticate(username, password);
        if (user == null || !active(user)) {
            return Http.Response.text(403, "Forbidden");
        }
        boolean plus = request.param("type").equals("m3u_plus");
        String output = request.param("output").equals("m3u8") || request.param("output").equals("hls") ? "m3u8" : "ts";
        String base = request.origin();
        String credentials = username + "/" + password + "/";
        Map<String, String> liveNames = names(user, "live");
        Map<String, String> vodNames = names(user, "vod");
        Map<String, String> seriesNames = names(user, "series");
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (Map<String, Object> stream : items(user, "live", "streams", "")) {
            String id = Json.str(stream, "stream_id", "");
            entry(m3u, plus, Json.str(stream, "epg_channel_id", ""), Json.str(stream, "name", ""),
                    base + "/images/live/" + id + ".png", liveNames.get(Json.str(stream, "category_id", "")),
                    base + "/live/" + credentials + id + "." + output);
        }
        for (Map<String, Object> stream : items(user, "vod", "streams", "")) {
            String id = Json.str(stream, "stream_id", "");
            entry(m3u, plus, "", Json.str(stream, "name", ""), base + "/images/movie/" + id + ".png",
                    vodNames.get(Json.str(stream, "category_id", "")),
                    base + "/movie/" + credentials + id + "." + extension(stream));
        }
        for (Map<String, Object> series : items(user, "series", "series", "")) {
            String group = seriesNames.get(Json.str(series, "category_id", ""));
            for (Object s : Json.arr(series.get("seasons"))) {
                Map<String, Object> season = Json.obj(s);
                int episodeNumber = 1;
                for (Object e : Json.arr(season.get("episodes"))) {
                    Map<String, Object> episode = Json.obj(e);
                    String name = String.format(Locale.ROOT, "%s S%02d E%02d", Json.str(series, "name", ""),
                            Json.num(season, "season_number", 1), episodeNumber++);
                    entry(m3u, plus, "", name, base + "/images/episode/" + Json.str(episode, "id", "") + ".png", group,
                            base + "/series/" + credentials + Json.str(episode, "id", "") + "." + extension(episode));
                }
            }
        }
        Http.Response response = Http.Response.of(200, "audio/x-mpegurl; charset=utf-8", m3u.toString().getBytes(StandardCharsets.UTF_8));
        response.headers.put("Content-Disposition", "attachment; filename=\"tv_channels_" + username + ".m3u\"");
        return response;
    }

    private Map<String, String> names(Map<String, Object> user, String kind) {
        Map<String, String> names = new LinkedHashMap<>();
        for (Object o : categories(user, kind)) {
            Map<String, Object> category = Json.obj(o);
            names.put(Json.str(category, "category_id", ""), Json.str(category, "category_name", ""));
        }
        return names;
    }

    private static void entry(StringBuilder m3u, boolean plus, String tvgId, String name, String logo, String group, String url) {
        if (plus) {
            m3u.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name)
                    .append("\" tvg-logo=\"").append(logo).append("\" group-title=\"")
                    .append(group == null ? "" : group).append("\",").append(name).append('\n');
        } else {
            m3u.append("#EXTINF:-1,").append(name).append('\n');
        }
        m3u.append(url).append('\n');
    }

    /** A plain playlist file from data/playlists; {BASE} becomes this server's address. */
    private Http.Response playlistFile(Http.Request request, String name) {
        if (name.contains("/") || !data.exists("playlists/" + name)) {
            return Http.Response.notFound();
        }
        String text = data.text("playlists/" + name).replace("{BASE}", request.origin());
        return Http.Response.of(200, "audio/x-mpegurl; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
