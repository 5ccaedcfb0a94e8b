package app.tasks;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.ui.listeners.LocalDb;
import callbacks.DataCallback;
import database.FavoritesRepo;
import items.ChannelItem;
import items.PosterItem;
import lantevik.streambox.activity.MovieActivity;
import prefs.SharedPref;

/**
 * Reads content lists off the UI thread and hands them to the listener (onStart /
 * onResult(status, items)). Two jobs:
 * <ul>
 *   <li>one page (15 rows) of the stored M3U playlist: the live (LiveTvActivity) or movie
 *   (MovieActivity) entries of one group-title;</li>
 *   <li>the categories (items.ChannelItem) of a kind, 1 = live, 2 = movies, 3 = series: the
 *   group-titles of the playlist for a playlist login, else the synced categories the user
 *   has not hidden.</li>
 * </ul>
 */
public final class PlaylistRequest extends util.BackgroundTask {

    private static final int ITEMS_PER_PAGE = 15;

    public final Context context;
    public final DataCallback listener;
    public final ArrayList items = new ArrayList<>();
    /** Page job: "live" or "movie"; category job: null. */
    public final String streamType;
    public final int page;
    public final String categoryId;
    /** Category job: 1 live, 2 movies, 3 series. */
    public final int kind;

    public PlaylistRequest(Activity activity, int page, String categoryId, DataCallback listener) {
        this(activity, "live", page, categoryId, 1, listener);
    }

    public PlaylistRequest(MovieActivity activity, int page, String categoryId, DataCallback listener) {
        this(activity, "movie", page, categoryId, 2, listener);
    }

    public PlaylistRequest(Activity activity, int kind, DataCallback listener) {
        this(activity, null, 0, null, kind, listener);
    }

    private PlaylistRequest(Activity activity, String streamType, int page, String categoryId, int kind, DataCallback listener) {
        this.context = activity.getApplicationContext();
        this.streamType = streamType;
        this.page = page;
        this.categoryId = categoryId;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }

    @Override
    public String doInBackground() {
        try {
            FavoritesRepo repo = new FavoritesRepo(context);
            if (streamType != null) {
                ArrayList<PosterItem> group = new ArrayList<>();
                for (PosterItem item : repo.getPlaylist()) {
                    if (streamType.equals(item.streamType) && item.categoryId.equals(categoryId)) {
                        group.add(item);
                    }
                }
                // The saved order (live_order, movie_order) reverses the group, as online lists do.
                if (Boolean.TRUE.equals(new LocalDb(context).getBoolean(streamType + "_order"))) {
                    Collections.reverse(group);
                }
                int start = (page - 1) * ITEMS_PER_PAGE;
                int end = Math.min(start + ITEMS_PER_PAGE, group.size());
                if (start < end) {
                    items.addAll(group.subList(start, end));
                }
                return "1";
            }
            String type = kind == 2 ? "movie" : kind == 3 ? "series" : "live";
            if ("playlist".equals(new SharedPref(context).getLoginType())) {
                Set<String> groups = new LinkedHashSet<>();
                for (PosterItem item : repo.getPlaylist()) {
                    if (type.equals(item.streamType)) {
                        groups.add(item.categoryId);
                    }
                }
                for (String name : groups) {
                    items.add(new ChannelItem(name, name));
                }
            } else {
                items.addAll(repo.getCategories(type));
            }
            return "1";
        } catch (Exception e) {
            items.clear();
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        listener.onResult((String) result, items);
    }
}
