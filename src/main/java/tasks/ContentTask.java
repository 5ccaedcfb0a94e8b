package tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import database.FavoritesRepo;
import items.PosterItem;
import lantevik.streambox.activity.SearchActivity;

/**
 * Search of live channels or movies by name for SearchActivity: the activity's page
 * ("Live"/"LivePlaylist" or "Movie"/"MoviePlaylist") picks the kind, isPlaylist picks the
 * source (the stored M3U playlist, else the synced content). Results: items.PosterItem for live,
 * items.MovieItem for synced movies, items.PosterItem for playlist movies.
 */
public final class ContentTask extends util.BackgroundTask {

    /** Receives the search: onPreExecute before it, onPostExecute(found anything, results). */
    public interface Callback {
        void onPreExecute();

        void onPostExecute(boolean success, List<?> items);
    }

    public final Context context;
    public final boolean live;
    public final Boolean isPlaylist;
    public final String query;
    public final Callback callback;
    public final ArrayList<Object> items = new ArrayList<>();

    public ContentTask(SearchActivity activity, Boolean isPlaylist, String query, Callback callback) {
        this.context = activity.getApplicationContext();
        this.live = activity.pageType != null && activity.pageType.startsWith("Live");
        this.isPlaylist = isPlaylist;
        this.query = query == null ? "" : query.trim();
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    public String doInBackground() {
        if (query.isEmpty()) {
            return "0";
        }
        try {
            FavoritesRepo repo = new FavoritesRepo(context);
            if (Boolean.TRUE.equals(isPlaylist)) {
                String wanted = live ? "live" : "movie";
                String text = query.toLowerCase(Locale.ROOT);
                for (PosterItem item : repo.getPlaylist()) {
                    if (wanted.equals(item.streamType) && item.name.toLowerCase(Locale.ROOT).contains(text)) {
                        items.add(item);
                    }
                }
            } else if (live) {
                items.addAll(repo.searchLive(query));
            } else {
                items.addAll(repo.searchMovies(query));
            }
            return items.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            items.clear();
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onPostExecute("1".equals(result), items);
    }
}
