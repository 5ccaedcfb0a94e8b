/*
 * Builds movie and series-episode stream URLs by joining the server, a path segment, the
 * credentials, the id and the extension.
 */
package androidx.nemosofts.utils;

/**
 * Stream URLs of an Xtream-style panel. server ends with "/".
 */
public final class PlayerAPI {

    private PlayerAPI() {
    }

    public static String getMovieURL(String server, String username, String password, String movieId, String extension) {
        // Parts are joined as given, without encoding; server "S/", user "u", password "p", id
        // "42" and extension "mp4" give "S/movie/u/p/42.mp4".
        return server + "movie/" + username + "/" + password + "/" + movieId + "." + extension;
    }

    public static String getEpisodeURL(String server, String username, String password, String episodeId, String extension) {
        return server + "series/" + username + "/" + password + "/" + episodeId + "." + extension;
    }
}
