/*
 * Builds one page of movies (kount 0) or series (kount 1) from the local store in the background
 * and gives a "1"/"0" status and the collected items to the listener passed to the constructor.
 * Filters 1 and 2 read favourites and recents from FavoritesRepo, filter 3 takes the 50 latest
 * entries from the whole store, and any other filter pages through one category 15 items at a
 * time. A stored order flag, movie_order or series_order, reverses the list when it is true.
 */
package app.tasks;

import app.widget.ResultHandler;

import app.ui.listeners.LocalDb;

import java.util.ArrayList;
import java.util.Collections;

import items.MovieItem;

import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.SeriesActivity;

/**
 * Loads a page of VOD items (movies or series) off the UI thread and delivers
 * the result via a callback.
 * <p>
 * Filter values: 1 = Favourites, 2 = Recents, 3 = Latest (top 50), all other values mean "By Category".
 */
public final class VodListLoader extends util.BackgroundTask {

    /**
     * Page size for category listings: page 1 covers indices 0–14 and page 2 covers 15–29.
     */
    private static final int ITEMS_PER_PAGE = 15;
    private static final int LATEST_LIMIT = 50;

    /**
     * 0 for the movie constructor with a ResultHandler listener, 1 for the series constructor with
     * a LocalDb listener; the hooks cast listener according to this value.
     */
    public final int kount;
    public final Object listener;
    /**
     * Raw list filled in the background and passed as it stands to the listener; the listener must
     * read it as MovieItem or series items depending on kount.
     */
    public final ArrayList items = new ArrayList<>();
    public final LocalDb db;
    public final database.FavoritesRepo favoritesRepo;

    public final int filter;
    public final String categoryId;
    public final int page;

    public VodListLoader(MovieActivity activity,
                         int page, String categoryId, int filter,
                         ResultHandler listener) {
        this.kount = 0;
        this.listener = listener;
        this.filter = filter;
        this.categoryId = categoryId;
        this.page = page;
        // Each loader opens its own LocalDb and FavoritesRepo on the activity.
        this.db = new LocalDb(activity, 21);
        this.favoritesRepo = new database.FavoritesRepo(activity);
    }

    public VodListLoader(SeriesActivity activity,
                         int page, String categoryId, int filter,
                         LocalDb listener) {
        this.kount = 1;
        this.listener = listener;
        this.filter = filter;
        this.categoryId = categoryId;
        this.page = page;
        this.db = new LocalDb(activity, 21);
        this.favoritesRepo = new database.FavoritesRepo(activity);
    }

    // -------------------------------------------------------------------------
    // BackgroundTask lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void onPreExecute() {
        switch (kount) {
            case 0: ((ResultHandler) listener).onStart(); break;
            case 1: ((LocalDb) listener).onStart(); break;
            default: break;
        }
    }

    @Override
    public String doInBackground() {
        switch (kount) {
            case 0: return movieDoInBackground();
            case 1: return seriesDoInBackground();
            default: return "0";
        }
    }

    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;
        switch (kount) {
            case 0: ((ResultHandler) listener).onResult(result, items); break;
            case 1: ((LocalDb) listener).onResult(result, items); break;
            default: break;
        }
    }

    // -------------------------------------------------------------------------
    // Background work — movies
    // -------------------------------------------------------------------------

    private String movieDoInBackground() {
        // Favourites, recents and latest come whole with the first page; later pages are empty.
        if (this.filter >= 1 && this.filter <= 3 && this.page > 1) {
            return "1";
        }
        try {
            if (this.filter == 1) {
                items.addAll(favoritesRepo.getMovies("fav_movie", db.getBoolean("movie_order")));
                // Favourites and recents return "1" even when empty, whereas an empty store or
                // category below falls through to "0".
                return "1";
            } else if (this.filter == 2) {
                items.addAll(favoritesRepo.getMovies("recent_movie", db.getBoolean("movie_order")));
                return "1";
            } else if (this.filter == 3) {
                ArrayList<MovieItem> allMovies = new ArrayList<>(db.getAllMovies());
                if (!allMovies.isEmpty()) {
                    // After sorting with ItemComparator(18) the list is reversed, so the 50 kept
                    // are the last 50 of the comparator's order.
                    Collections.sort(allMovies, new sort.ItemComparator(18));
                    Collections.reverse(allMovies);
                    int limit = Math.min(LATEST_LIMIT, allMovies.size());
                    for (int i = 0; i < limit; i++) {
                        items.add(allMovies.get(i));
                    }
                    // The order flag reverses only the 50 already chosen; it changes their order,
                    // not which movies are shown.
                    if (Boolean.TRUE.equals(db.getBoolean("movie_order"))) {
                        Collections.reverse(items);
                    }
                    return "1";
                }
            } else {
                ArrayList<MovieItem> categoryMovies =
                        new ArrayList<>(db.getMoviesByCategory(categoryId));
                if (!categoryMovies.isEmpty()) {
                    // Here the flag is applied before paging, so it changes which movies land on
                    // each page, not only their order within a page.
                    if (Boolean.TRUE.equals(db.getBoolean("movie_order"))) {
                        Collections.reverse(categoryMovies);
                    }
                    // Example: 40 movies on page 3 give start 30 and end min(45, 40) = 40, so 10
                    // items. On page 4 start is 45, the loop adds nothing and "1" is returned;
                    // page 0 makes start negative, get throws and the result is "0".
                    int start = (page - 1) * ITEMS_PER_PAGE;
                    int end   = Math.min(start + ITEMS_PER_PAGE, categoryMovies.size());
                    for (int i = start; i < end; i++) {
                        items.add(categoryMovies.get(i));
                    }
                    return "1";
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Background work — series
    // -------------------------------------------------------------------------

    private String seriesDoInBackground() {
        // Favourites, recents and latest come whole with the first page; later pages are empty.
        if (this.filter >= 1 && this.filter <= 3 && this.page > 1) {
            return "1";
        }
        try {
            if (this.filter == 1) {
                items.addAll(favoritesRepo.getSeries("fav_series", db.getBoolean("series_order")));
                return "1";
            } else if (this.filter == 2) {
                items.addAll(favoritesRepo.getSeries("recent_series", db.getBoolean("series_order")));
                return "1";
            } else if (this.filter == 3) {
                ArrayList allSeries = new ArrayList<>(db.getAllSeries());
                if (!allSeries.isEmpty()) {
                    // Series use comparator key 19 with the same reverse-and-cap approach as
                    // movies.
                    Collections.sort(allSeries, new sort.ItemComparator(19));
                    Collections.reverse(allSeries);
                    int limit = Math.min(LATEST_LIMIT, allSeries.size());
                    items.addAll(allSeries.subList(0, limit));
                    if (Boolean.TRUE.equals(db.getBoolean("series_order")) && !items.isEmpty()) {
                        Collections.reverse(items);
                    }
                    return "1";
                }
            } else {
                ArrayList categorySeries =
                        new ArrayList<>(db.getSeriesByCategory(categoryId));
                if (!categorySeries.isEmpty()) {
                    if (Boolean.TRUE.equals(db.getBoolean("series_order"))) {
                        Collections.reverse(categorySeries);
                    }
                    int start = (page - 1) * ITEMS_PER_PAGE;
                    int end   = Math.min(start + ITEMS_PER_PAGE, categorySeries.size());
                    // subList throws when start is past the list size, so a series page beyond the
                    // last item returns "0". A page starting exactly at the size gives an empty
                    // "1".
                    items.addAll(categorySeries.subList(start, end));
                    return "1";
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }
}
