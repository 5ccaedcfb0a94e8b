package androidx.nemosofts.utils;

/**
 * TMDb API URLs.
 */
public final class ThemoviedbAPI {

    public static final String API_URL = "https://api.themoviedb.org/3/";

    private ThemoviedbAPI() {
    }

    /**
     * Backdrops and posters of a movie (the api_key is added by the caller).
     */
    public static String getMovieImages(String tmdbId) {
        return API_URL + "movie/" + tmdbId + "/images";
    }
}
