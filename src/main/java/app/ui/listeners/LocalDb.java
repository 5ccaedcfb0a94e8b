package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.ui.adapter.ContentAdapter;
import app.ui.adapter.MovieListAdapter;
import database.FavoritesRepo;
import item.FavouriteSeriesItem;
import items.MovieItem;
import items.PosterItem;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.SignInDeviceActivity;

/**
 * Two roles, chosen by kind.
 * <p>
 * Kinds 20 and 21 (and the one-argument constructor) are the content store: the synced movies
 * and series (read through {@link FavoritesRepo}), the sort flags "live_order", "movie_order" and
 * "series_order" (true = by date), the autoplay-channel flag and the parental-password digest.
 * <p>
 * The other kinds are screen callbacks: 0 gets SeriesActivity's page loads (VodListLoader),
 * 2 gets the users linked to the device id (SignInDeviceActivity's DeviceUserTask), and 10 hides
 * the progress bar of a full-size image once Picasso has loaded it or failed.
 */
public final class LocalDb implements Callback {

    public final Object target;
    public final int kind;
    private FavoritesRepo repo;

    public LocalDb(Context context) {
        this(context, 21);
    }

    public LocalDb(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // -------------------------------------------------------------------------
    // Content store (kinds 20 and 21)
    // -------------------------------------------------------------------------

    /**
     * The database is opened on first use, so a LocalDb made only for the flags costs nothing.
     */
    private FavoritesRepo repo() {
        if (repo == null) {
            repo = new FavoritesRepo((Context) target);
        }
        return repo;
    }

    private SharedPreferences prefs() {
        return ((Context) target).getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
    }

    public ArrayList<MovieItem> getAllMovies() {
        return repo().getAllMovies();
    }

    public ArrayList<MovieItem> getMoviesByCategory(String categoryId) {
        return repo().getMoviesByCategory(categoryId);
    }

    public ArrayList<FavouriteSeriesItem> getAllSeries() {
        return repo().getAllSeries();
    }

    /**
     * The series of a category. On a playlist login the category is a group of the playlist and
     * each series entry comes with its own stream URL as its id.
     */
    public ArrayList<FavouriteSeriesItem> getSeriesByCategory(String categoryId) {
        if (!"playlist".equals(prefs().getString("login_type", "none"))) {
            return repo().getSeriesByCategory(categoryId);
        }
        ArrayList<FavouriteSeriesItem> list = new ArrayList<>();
        for (PosterItem item : repo().getPlaylist()) {
            if ("series".equals(item.streamType) && item.categoryId.equals(categoryId)) {
                list.add(new FavouriteSeriesItem(item.name, item.url, item.imageUrl, ""));
            }
        }
        return list;
    }

    /**
     * Series whose name contains the text.
     */
    public ArrayList<FavouriteSeriesItem> search(String text) {
        return repo().searchSeries(text);
    }

    /**
     * A sort flag ("live_order", "movie_order", "series_order"): true sorts by date.
     */
    public Boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, Boolean value) {
        prefs().edit().putBoolean(key, Boolean.TRUE.equals(value)).apply();
    }

    /**
     * Whether the last channel starts playing when live TV opens (pref "autoplay_channel").
     */
    public boolean isAutoplayEnabled() {
        return prefs().getBoolean("autoplay_channel", false);
    }

    public void setAutoplay(boolean enabled) {
        prefs().edit().putBoolean("autoplay_channel", enabled).apply();
    }

    /**
     * One-way digest (SHA-256, hex) under which the parental password is stored and compared.
     */
    public String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the synced content and its sync dates (logout).
     */
    public void clearData() {
        repo().clearContent();
        prefs().edit().remove("date_tv").remove("date_movies").remove("date_series").apply();
    }

    // -------------------------------------------------------------------------
    // Screen callbacks (kinds 0 and 2)
    // -------------------------------------------------------------------------

    public void onStart() {
        switch (kind) {
            case 0: {
                SeriesActivity activity = (SeriesActivity) target;
                // The full-screen bar is shown only for the first page.
                if (activity.seriesList.isEmpty()) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            default:
                ((SignInDeviceActivity) target).progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onResult(String status, ArrayList items) {
        switch (kind) {
            case 0:
                onSeriesPage((SeriesActivity) target, status, items);
                return;
            default:
                onDeviceUsers((SignInDeviceActivity) target, status, items);
        }
    }

    /**
     * Appends one page of series. needsRefresh set means the list has ended (or the category was
     * switched), so later pages are dropped; isFirstLoad set means a page is appended to the shown
     * adapter.
     */
    private static void onSeriesPage(SeriesActivity activity, String status, ArrayList items) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        if (Boolean.TRUE.equals(activity.needsRefresh)) {
            return;
        }
        if (status.equals("1")) {
            if (items.isEmpty()) {
                activity.needsRefresh = Boolean.TRUE;
                activity.updateEmptyView();
            } else {
                activity.seriesList.addAll(items);
                activity.pageNumber++;
                if (Boolean.FALSE.equals(activity.isFirstLoad) || activity.adapter == null) {
                    activity.adapter = new MovieListAdapter(activity, activity.seriesList, new SeriesCallback(activity, 5));
                    activity.gridRecyclerView.setAdapter(activity.adapter);
                    activity.gridRecyclerView.scheduleLayoutAnimation();
                    activity.updateEmptyView();
                } else {
                    activity.adapter.notifyItemInserted(activity.seriesList.size() - 1);
                }
            }
        } else {
            activity.updateEmptyView();
        }
        activity.isDataLoaded = Boolean.FALSE;
    }

    /**
     * Lists the users linked to this device as cards; picking one signs in (CallbackDispatcher
     * 14). With none, the empty view is shown.
     */
    private static void onDeviceUsers(SignInDeviceActivity activity, String status, ArrayList items) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        if (status.equals("1")) {
            activity.itemList.addAll(items);
            activity.recyclerView.setAdapter(new ContentAdapter(activity, activity.itemList, new CallbackDispatcher(activity, 14)));
        }
        activity.updateVisibility();
    }

    // -------------------------------------------------------------------------
    // Picasso callback (kind 10)
    // -------------------------------------------------------------------------

    @Override
    public void onSuccess() {
        ((ProgressBar) target).setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        ((ProgressBar) target).setVisibility(View.GONE);
    }
}
