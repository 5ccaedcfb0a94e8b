/*
 * Handles taps on the movie details buttons. One listener is made per button, and the kind fixed
 * at construction picks the branch of onClick that runs. Each branch reads state straight from
 * DetailsMovieActivity: its stream fields, preferences, favourites store, UI handler and intent
 * extras. Play and download get the container extension from the same helper, so both use the same
 * fallback. startDownload is static and takes the activity, so it can run without a listener
 * instance.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.PlayerAPI;

import app.handlers.ActionHandler;
import callback.DownloadManager;
import database.FavoritesRepo;
import items.MovieItem;
import models.DownloadItem;
import theme.ThemeHelper;

import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.GalleryActivity;
import lantevik.streambox.activity.YouTubePlayerActivity;

/**
 * Buttons of the movie details screen: 1 the menu, 2 play, 3 download, 4 trailer, 5 favourite,
 * 6 gallery, 7 report a problem. The container extension, TMDb id and trailer id come from the
 * intent extras the info request put there (movie_container, tmdb_id, youtube_trailer).
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the branch of onClick; any value outside 1 to 6 falls through to the problem report.
     */
    public final int kind;
    public final DetailsMovieActivity activity;

    public ActionClickListener(DetailsMovieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ThemeHelper.openMenu(activity);
                break;
            case 2: {
                Intent intent = new Intent(activity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "movie");
                intent.putExtra("movie_id", activity.vodId);
                intent.putExtra("movie_title", activity.streamName);
                // The player gets the same container extension the download uses, so a movie with
                // no extension from the info request is opened as mp4.
                intent.putExtra("movie_container", container(activity));
                intent.putExtra("movie_rating", activity.streamRating);
                intent.putExtra("movie_poster", activity.streamIcon);
                activity.startActivity(intent);
                break;
            }
            case 3:
                // Without the storage permission the request is made, and PermissionResultCallback
                // starts the download once it is granted.
                if (Boolean.TRUE.equals(activity.checkStoragePermission())) {
                    startDownload(activity);
                }
                break;
            case 4: {
                String trailer = activity.getIntent().getStringExtra("youtube_trailer");
                // An absent or empty extra means there is no trailer to play, so an error toast is
                // shown and no activity starts.
                if (trailer == null || trailer.isEmpty()) {
                    Toasty.makeText(activity, activity.getString(R.string.nothing_found_msg), Toasty.ERROR);
                    return;
                }
                Intent intent = new Intent(activity, YouTubePlayerActivity.class);
                intent.putExtra("stream_id", trailer);
                activity.startActivity(intent);
                break;
            }
            case 5: {
                FavoritesRepo favorites = activity.seekStorage;
                // The same button removes a movie already stored under fav_movie and adds it
                // otherwise, so repeated taps alternate.
                if (favorites.isFav("fav_movie", activity.vodId)) {
                    favorites.removeFav("fav_movie", activity.vodId);
                    Toasty.makeText(activity, activity.getString(R.string.favorite_remove), Toasty.SUCCESS);
                } else {
                    favorites.addToFav("fav_movie", new MovieItem(activity.streamName, activity.vodId,
                            activity.streamIcon, activity.streamRating, ""), 0);
                    Toasty.makeText(activity, activity.getString(R.string.favorite_add), Toasty.SUCCESS);
                }
                break;
            }
            case 6: {
                String tmdbId = activity.getIntent().getStringExtra("tmdb_id");
                if (tmdbId == null || tmdbId.isEmpty()) {
                    Toasty.makeText(activity, activity.getString(R.string.nothing_found_msg), Toasty.ERROR);
                    return;
                }
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("tmdb_id", tmdbId);
                activity.startActivity(intent);
                break;
            }
            default:
                // Kind 7, and any other unmatched kind, opens the problem report for this vod id,
                // titled from the stream name, e.g. "Movie - Heat".
                new ActionHandler(activity, activity.vodId).showTitle("Movie - " + activity.streamName);
                break;
        }
    }

    /**
     * The container extension of the movie, "mp4" until the info request has given it.
     */
    private static String container(DetailsMovieActivity activity) {
        String container = activity.getIntent().getStringExtra("movie_container");
        // Null and empty both fall back, e.g. an absent extra gives "mp4" while "mkv" is kept.
        return container == null || container.isEmpty() ? "mp4" : container;
    }

    /**
     * Queues the movie in the download service and starts the progress updates of the screen.
     */
    public static void startDownload(DetailsMovieActivity activity) {
        String container = container(activity);
        // The URL is built from the saved server, user name and password plus the vod id and
        // container extension.
        String url = PlayerAPI.getMovieURL(activity.prefs.getServerURL(""), activity.prefs.getUserName(),
                activity.prefs.getPassword(), activity.vodId, container);
        // id and target both hold the vod id, and name and title both hold the stream name.
        DownloadItem item = new DownloadItem();
        item.id = activity.vodId;
        item.target = activity.vodId;
        item.name = activity.streamName;
        item.title = activity.streamName;
        item.videoUrl = url;
        // Progress updates start only when the download manager accepts the item. Removing the
        // runnable first keeps a second tap from posting two copies that would each update the
        // screen.
        if (DownloadManager.download(activity, item, url, activity.streamName, container)) {
            Toasty.makeText(activity, activity.getString(R.string.download), Toasty.SUCCESS);
            activity.uiHandler.removeCallbacks(activity.progressRunnable);
            activity.uiHandler.post(activity.progressRunnable);
        } else {
            Toasty.makeText(activity, activity.getString(R.string.err_general), Toasty.ERROR);
        }
    }
}
