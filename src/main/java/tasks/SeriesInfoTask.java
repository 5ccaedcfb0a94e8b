/*
 * Shows the progress bar, then parses the answer in the background into the task's own fields: the
 * info strings, an ordered seasons list and an episodes map keyed by season number. onPostExecute
 * then copies those into the activity and hands the seasons to showSeasons. The seasons list and
 * the map are filled in the same loop, so they follow the same order of season keys. A missing
 * "info" only leaves the text fields empty, while a missing "episodes" object fails the whole
 * load.
 */
package tasks;

import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import items.EpisodeItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsSeriesActivity;
import network.ApiClient;
import network.RequestParams;

/**
 * Loads a series (player_api.php get_series_info) for DetailsSeriesActivity: the info block
 * (cover, backdrop, plot, cast, genre, release date, rating, YouTube trailer id), the seasons and
 * each season's episodes, then shows them and the first season's episodes.
 */
public final class SeriesInfoTask extends util.BackgroundTask {

    public final DetailsSeriesActivity activity;
    public final RequestParams params;

    public String cover = "";
    public String backdrop = "";
    public String plot = "";
    public String cast = "";
    public String genre = "";
    public String releaseDate = "";
    public String rating = "";
    public String trailer = "";
    /** One items.EpisodeItem per season: id = the season number the episodes are keyed by. */
    public final ArrayList<EpisodeItem> seasons = new ArrayList<>();
    /** The episodes of each season, by season number. */
    public final LinkedHashMap<String, ArrayList<EpisodeItem>> episodesBySeason = new LinkedHashMap<>();

    public SeriesInfoTask(DetailsSeriesActivity activity, RequestParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground() {
        try {
            String json = ApiClient.post(new ApiClient(activity).buildUrl("player_api.php"), params);
            JSONObject answer = new JSONObject(json);
            JSONObject info = answer.optJSONObject("info");
            // The info fields stay "" when the block is absent, and the load still succeeds if
            // episodes exist.
            if (info != null) {
                cover = info.optString("cover");
                JSONArray backdrops = info.optJSONArray("backdrop_path");
                if (backdrops != null && backdrops.length() > 0) {
                    backdrop = backdrops.optString(0);
                }
                plot = info.optString("plot");
                cast = info.optString("cast");
                genre = info.optString("genre");
                // The camel-case key is read first and the lowercase key only when it is absent.
                releaseDate = info.optString("releaseDate", info.optString("releasedate"));
                rating = info.optString("rating");
                trailer = info.optString("youtube_trailer");
            }
            JSONObject episodes = answer.optJSONObject("episodes");
            if (episodes == null) {
                // Even with a parsed info block, this counts as a failure, so onPostExecute shows
                // only a toast.
                return "0";
            }
            // The episodes are keyed by season number; a season's name comes from "seasons" when
            // the panel lists it.
            JSONArray seasonInfo = answer.optJSONArray("seasons");
            Iterator<String> keys = episodes.keys();
            while (keys.hasNext()) {
                String number = keys.next();
                // The default title is the formatted resource, e.g. for key "2"; a matching entry
                // in "seasons" with a non-empty name replaces it, and since the loop does not
                // stop, the last match wins.
                String title = activity.getString(R.string.season_number, number);
                if (seasonInfo != null) {
                    for (int i = 0; i < seasonInfo.length(); i++) {
                        JSONObject season = seasonInfo.getJSONObject(i);
                        // optString coerces a numeric season_number such as 2 to "2", so it can
                        // match the string key.
                        if (number.equals(season.optString("season_number")) && !season.optString("name").isEmpty()) {
                            title = season.optString("name");
                        }
                    }
                }
                // The season item's id is the same key the map uses, so the activity can look up
                // that season's episodes by it.
                seasons.add(new EpisodeItem(number, title));
                ArrayList<EpisodeItem> list = new ArrayList<>();
                // If a value is not an array, getJSONArray throws and the whole load returns "0".
                JSONArray rows = episodes.getJSONArray(number);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    EpisodeItem episode = new EpisodeItem(row.optString("id"), row.optString("title"));
                    episode.extension = row.optString("container_extension");
                    episode.episodeNumber = row.optString("episode_num");
                    // The season comes from the map key, not from any field in the episode row.
                    episode.seasonNumber = number;
                    JSONObject episodeInfo = row.optJSONObject("info");
                    if (episodeInfo != null) {
                        episode.imageUrl = episodeInfo.optString("movie_image");
                        episode.plot = episodeInfo.optString("plot");
                        episode.duration = episodeInfo.optString("duration");
                    }
                    list.add(episode);
                }
                episodesBySeason.put(number, list);
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        // Hidden before the result check so that it also disappears on failure.
        activity.progressBar.setVisibility(View.GONE);
        if (!"1".equals(result)) {
            Toast.makeText(activity, activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
            return;
        }
        // This may be "" when the panel sends no trailer.
        activity.trailerId = trailer;
        activity.plotText.setText(plot);
        activity.castText.setText(cast);
        String year = releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : releaseDate;
        StringBuilder line = new StringBuilder();
        // The non-empty parts are joined with "  |  " separators, e.g. year "2020", genre "" and
        // rating "7.5" give "2020  |  7.5"; if all three are empty, the line is empty.
        for (String part : new String[]{year, genre, rating}) {
            if (!part.isEmpty()) {
                line.append(line.length() > 0 ? "  |  " : "").append(part);
            }
        }
        activity.infoText.setText(line);
        // An empty panel cover falls back to the cover the activity was opened with.
        String poster = cover.isEmpty() ? activity.seriesCover : cover;
        if (poster != null && !poster.isEmpty()) {
            Picasso.get().load(poster.replace(" ", "%20"))
                    .placeholder(R.drawable.ic_poster_placeholder)
                    .error(R.drawable.ic_poster_placeholder)
                    .into(activity.coverImage);
        }
        if (!backdrop.isEmpty()) {
            // No placeholder is set here, so the backdrop view keeps its current image until this
            // one loads.
            Picasso.get().load(backdrop.replace(" ", "%20")).into(activity.backdropImage);
        }
        // Clearing first replaces any earlier series' episodes instead of merging with them.
        activity.episodesBySeason.clear();
        activity.episodesBySeason.putAll(episodesBySeason);
        activity.showSeasons(seasons);
    }
}
