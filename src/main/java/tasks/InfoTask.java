/*
 * Runs in three steps: onPreExecute may show a progress dialog, doInBackground posts the request
 * and parses the answer into the public string fields, and onPostExecute reads those fields on the
 * UI thread to fill the screen. The fields carry the result from the background step to the UI
 * step. doInBackground returns "1" when an "info" object was parsed and "0" otherwise, and only
 * "1" fills and shows the content.
 */
package tasks;

import android.content.Intent;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.ResultHandler;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsMovieActivity;
import network.ApiClient;
import network.RequestParams;

/**
 * Loads a movie's details (player_api.php get_vod_info) for DetailsMovieActivity and shows them:
 * cover, backdrop, title, duration, genre, year, director, cast and plot. The TMDb id and the
 * YouTube trailer id are put on the activity's intent as "tmdb_id" and "youtube_trailer" for the
 * gallery and trailer buttons; the container extension as "movie_container".
 */
public final class InfoTask extends util.BackgroundTask {

    public final DetailsMovieActivity activity;
    /** ResultHandler kind 17 of the caller; the task fills the screen itself. */
    public final ResultHandler handler;
    public final RequestParams params;

    /**
     * Every field starts as "" and optString gives "" for an absent key, so the setText and
     * putExtra calls below never receive null.
     */
    public String name = "";
    public String cover = "";
    public String backdrop = "";
    public String duration = "";
    public String genre = "";
    public String year = "";
    public String director = "";
    public String cast = "";
    public String plot = "";
    public String tmdbId = "";
    public String trailer = "";
    public String extension = "";

    public InfoTask(DetailsMovieActivity activity, ResultHandler handler, RequestParams params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void onPreExecute() {
        // Boolean.TRUE.equals treats a null preference like false, so the dialog is shown unless
        // the frame loader is explicitly on.
        if (!Boolean.TRUE.equals(activity.prefs.isFrameLoader())) {
            activity.progressDialog.show();
        }
    }

    @Override
    public String doInBackground() {
        try {
            String json = ApiClient.post(new ApiClient(activity).buildUrl("player_api.php"), params);
            JSONObject answer = new JSONObject(json);
            JSONObject info = answer.optJSONObject("info");
            // Without "info" nothing is parsed, not even "movie_data", and the screen reports a
            // failure.
            if (info == null) {
                return "0";
            }
            name = info.optString("name");
            // The fallback applies only when "movie_image" is absent; a present but empty
            // "movie_image" stays empty, and the activity's own icon is then used.
            cover = info.optString("movie_image", info.optString("cover_big"));
            JSONArray backdrops = info.optJSONArray("backdrop_path");
            if (backdrops != null && backdrops.length() > 0) {
                backdrop = backdrops.optString(0);
            }
            duration = info.optString("duration");
            genre = info.optString("genre");
            String release = info.optString("releasedate");
            // Keeps the first four characters, so "2019-05-24" becomes "2019"; a shorter value
            // such as "" is kept whole.
            year = release.length() >= 4 ? release.substring(0, 4) : release;
            director = info.optString("director");
            cast = info.optString("cast", info.optString("actors"));
            plot = info.optString("plot", info.optString("description"));
            tmdbId = info.optString("tmdb_id");
            trailer = info.optString("youtube_trailer");
            JSONObject movieData = answer.optJSONObject("movie_data");
            if (movieData != null) {
                extension = movieData.optString("container_extension");
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // A finishing activity gets no UI updates at all, including the dialog hide.
        if (activity.isFinishing()) {
            return;
        }
        // Hidden before the result check so that a failed load also removes the loader.
        activity.hideAdOrDialog();
        if (!"1".equals(result)) {
            Toast.makeText(activity, activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty name falls back to the stream name the activity already had.
        activity.titleText.setText(name.isEmpty() ? activity.streamName : name);
        activity.durationText.setText(duration);
        activity.genreText.setText(genre);
        activity.yearText.setText(year);
        activity.directorText.setText(director);
        activity.castText.setText(cast);
        activity.plotText.setText(plot);
        String poster = cover.isEmpty() ? activity.streamIcon : cover;
        if (poster != null && !poster.isEmpty()) {
            // Only spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg"; other
            // characters pass unchanged.
            Picasso.get().load(poster.replace(" ", "%20"))
                    .placeholder(activity.placeholderResId)
                    .error(activity.placeholderResId)
                    .into(activity.coverImage);
        }
        if (!backdrop.isEmpty()) {
            Picasso.get().load(backdrop.replace(" ", "%20"))
                    .placeholder(activity.placeholderResId)
                    .error(activity.placeholderResId)
                    .into(activity.<android.widget.ImageView>findViewById(R.id.iv_details_g));
        }
        // Written onto the activity's own intent, so later getIntent() reads see them; each value
        // may be "".
        Intent intent = activity.getIntent();
        intent.putExtra("tmdb_id", tmdbId);
        intent.putExtra("youtube_trailer", trailer);
        intent.putExtra("movie_container", extension);
        activity.contentLayout.setVisibility(android.view.View.VISIBLE);
    }
}
