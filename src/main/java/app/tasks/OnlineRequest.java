/*
 * Loads one page of synced live channels from the local database off the UI thread and gives it to
 * a DataCallback. onPreExecute calls onStart, doInBackground fills the shared items list and
 * returns "1" or "0", and onPostExecute passes both to onResult. The stored "live_order" flag
 * reverses each list. Favourites, Recents and Latest come whole on page 1, while categories are
 * cut into pages of 15.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.listeners.LocalDb;
import callbacks.DataCallback;
import database.FavoritesRepo;
import items.PosterItem;
import android.content.Context;

/**
 * Live-TV twin of VodListLoader: loads one page of the synced live channels from the local
 * database and hands it to the listener (onStart / onResult(status, items)).
 * <p>
 * streamType: 1 = Favourites, 2 = Recents, 3 = Latest (top 50 by date added), each on page 1
 * only; any other value means "By Category" (15 per page).
 */
public final class OnlineRequest extends util.BackgroundTask {

    private static final int ITEMS_PER_PAGE = 15;
    private static final int LATEST_LIMIT = 50;

    public final DataCallback listener;
    public final ArrayList<PosterItem> items = new ArrayList<>();
    public final LocalDb db;
    public final FavoritesRepo favoritesRepo;
    public final int page;
    public final String categoryId;
    public final int streamType;

    public OnlineRequest(Context activity, int page, String categoryId, int streamType, DataCallback listener) {
        this.listener = listener;
        this.page = page;
        this.categoryId = categoryId;
        this.streamType = streamType;
        this.db = new LocalDb(activity, 21);
        this.favoritesRepo = new FavoritesRepo(activity);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }

    @Override
    public String doInBackground() {
        try {
            // A missing flag (null) counts as false, so lists keep their stored order.
            boolean reversed = Boolean.TRUE.equals(db.getBoolean("live_order"));
            // Later pages of these three lists return "1" with no items.
            if (streamType >= 1 && streamType <= 3 && page > 1) {
                // These lists come whole on the first page; an empty later page ends the list.
                return "1";
            }
            if (streamType == 1) {
                items.addAll(favoritesRepo.getLive("fav_live", reversed));
                return "1";
            } else if (streamType == 2) {
                items.addAll(favoritesRepo.getLive("recent_live", reversed));
                return "1";
            } else if (streamType == 3) {
                ArrayList<PosterItem> all = new ArrayList<>(favoritesRepo.getAllLive());
                // An empty Latest list falls through to "0", while an empty Favourites or Recents
                // list still reports "1".
                if (!all.isEmpty()) {
                    // Sorts newest first by "added" read as a number, so "1700" comes before
                    // "abc", which counts as 0.
                    Collections.sort(all, (a, b) -> Long.compare(number(b.added), number(a.added)));
                    items.addAll(all.subList(0, Math.min(LATEST_LIMIT, all.size())));
                    // Reversal comes after the cut, so a reversed Latest shows the same 50 newest,
                    // oldest first.
                    if (reversed) {
                        Collections.reverse(items);
                    }
                    return "1";
                }
            } else {
                ArrayList<PosterItem> channels = new ArrayList<>(favoritesRepo.getLiveByCategory(categoryId));
                if (!channels.isEmpty()) {
                    if (reversed) {
                        Collections.reverse(channels);
                    }
                    // Page 2 of 20 channels gives start 15 and end 20, so rows 15 to 19. A page
                    // past the end adds nothing but still returns "1".
                    int start = (page - 1) * ITEMS_PER_PAGE;
                    int end = Math.min(start + ITEMS_PER_PAGE, channels.size());
                    if (start < end) {
                        items.addAll(channels.subList(start, end));
                    }
                    return "1";
                }
            }
        } catch (Exception e) {
            // Clearing keeps a partial page from reaching the listener along with "0".
            items.clear();
        }
        return "0";
    }

    @Override
    public void onPostExecute(Object result) {
        listener.onResult((String) result, items);
    }

    /**
     * Parses a decimal long. Empty, null or non-numeric text gives 0.
     */
    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
