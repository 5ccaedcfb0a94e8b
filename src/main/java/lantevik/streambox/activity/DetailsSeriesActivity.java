/*
 * onCreate reads the extras, records the series as recently opened, sets the favourite icon and
 * button listeners, builds two horizontal lists and then calls loadSeriesInfo, which runs
 * SeriesInfoTask. showSeasons then takes a season list, selects its first entry and calls
 * loadEpisodes, which looks up seasonId in episodesBySeason. Because of that lookup,
 * episodesBySeason must hold a season's episodes before loadEpisodes runs for it, or the episode
 * row comes out empty. episodeList and items are rebuilt together so that a card position is also
 * an episode position.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.model.SeriesItem;
import app.ui.adapter.ContentAdapter;
import app.ui.adapter.LiveListAdapter;
import app.ui.listeners.ContextHolder;
import app.ui.listeners.DetailsSeriesClickListener;
import app.ui.listeners.EpisodePlayListener;
import app.ui.listeners.InsetsPaddingListener;
import app.ui.listeners.ListenerHost;
import app.ui.listeners.OptionsCallback;
import database.FavoritesRepo;
import helper.ActivityHelper;
import item.FavouriteSeriesItem;
import items.EpisodeItem;
import items.PosterItem;
import prefs.SharedPref;
import tasks.SeriesInfoTask;
import theme.ThemeHelper;
import util.AppUtils;

import lantevik.streambox.R;

/**
 * Details of one series (extras "series_id", "series_name", "series_cover", "series_rating"):
 * get_series_info fills the info, the seasons and their episodes. A season tap (OptionsCallback
 * 20) sets seasonId and calls loadEpisodes(); an episode tap (OptionsCallback 13) goes to
 * episodeSelector, which plays the episode list from that position (EpisodePlayListener).
 */
public class DetailsSeriesActivity extends BaseActivity {

    /**
     * Each of these is null when its extra is absent, which is why the cover is checked before
     * loading.
     */
    public String seriesId, seriesName, seriesCover, seriesRating;
    /** YouTube id of the trailer, "" until the info has arrived. */
    public String trailerId = "";
    /**
     * Stays "" until showSeasons picks the first season; it is the key loadEpisodes looks up in
     * episodesBySeason.
     */
    public String seasonId = "";

    public SharedPref sharedPref;
    public FavoritesRepo dbHelper;

    public ImageView ivFav, coverImage, backdropImage;
    public TextView infoText, castText, plotText;
    public ProgressBar progressBar;
    public RecyclerView seasonView, episodeView;

    /** The seasons (items.EpisodeItem, id = season number), in the order the season list shows them. */
    public final ArrayList seasons = new ArrayList<>();
    /** The episodes of each season, by season number. */
    public final LinkedHashMap<String, ArrayList<EpisodeItem>> episodesBySeason = new LinkedHashMap<>();
    /** The episodes of the picked season. */
    public final ArrayList<EpisodeItem> episodeList = new ArrayList<>();
    /** The episode cards of the picked season, one per entry of episodeList. */
    public final ArrayList<PosterItem> items = new ArrayList<>();

    /**
     * One instance serves as the season list's listener in showSeasons and as the target of
     * episodeSelector.
     */
    public EpisodePlayListener episodePlayer;
    /** Told the position of a tapped episode card. */
    public ListenerHost.Selector episodeSelector;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_details_series;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.details_series_root), new InsetsPaddingListener(6));

        ActivityHelper.applyTheme(this);
        ActivityHelper.applyFont(this);
        ActivityHelper.applyStyle(this);
        findViewById(R.id.details_series_root).setBackgroundResource(ThemeHelper.getBackgroundRes(this));

        seriesId = getIntent().getStringExtra("series_id");
        seriesName = getIntent().getStringExtra("series_name");
        seriesCover = getIntent().getStringExtra("series_cover");
        seriesRating = getIntent().getStringExtra("series_rating");

        sharedPref = new SharedPref(this);
        // The recent-series entry is written right after the repo is created, using the limit from
        // getMovieLimit, before any network call.
        dbHelper = new FavoritesRepo(this);
        // Opening a series puts it first in the recently watched series.
        dbHelper.addRecent("recent_series", new FavouriteSeriesItem(seriesName, seriesId, seriesCover, seriesRating), sharedPref.getMovieLimit());

        ivFav = findViewById(R.id.iv_series_fav);
        coverImage = findViewById(R.id.series_cover);
        backdropImage = findViewById(R.id.series_backdrop);
        infoText = findViewById(R.id.series_info);
        castText = findViewById(R.id.series_cast);
        plotText = findViewById(R.id.series_plot);
        progressBar = findViewById(R.id.series_progress);

        ((TextView) findViewById(R.id.series_title)).setText(seriesName);
        if (seriesCover != null && !seriesCover.isEmpty()) {
            // Spaces are encoded so that Picasso can load the URL, turning "my cover.jpg" into
            // "my%20cover.jpg"; the placeholder shows while loading and if the load fails.
            Picasso.get().load(seriesCover.replace(" ", "%20"))
                    .placeholder(R.drawable.ic_poster_placeholder)
                    .error(R.drawable.ic_poster_placeholder)
                    .into(coverImage);
        }
        // The heart starts filled when fav_series already holds this seriesId.
        ivFav.setImageResource(dbHelper.isFav("fav_series", seriesId) ? R.drawable.ic_favorited : R.drawable.ic_favorite);

        // One listener class serves three controls, chosen by kind: 0 on the heart, 1 on the
        // trailer button and 2 on the back button.
        ivFav.setOnClickListener(new DetailsSeriesClickListener(this, 0));
        findViewById(R.id.btn_series_trailer).setOnClickListener(new DetailsSeriesClickListener(this, 1));
        findViewById(R.id.btn_back).setOnClickListener(new DetailsSeriesClickListener(this, 2));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        // Only the id and name are set on this SeriesItem, which the report button's
        // OptionsCallback 0 receives.
        SeriesItem series = new SeriesItem();
        series.id = seriesId;
        series.name = seriesName;
        findViewById(R.id.btn_series_report).setOnClickListener(new OptionsCallback(0, this, series));

        seasonView = findViewById(R.id.series_seasons);
        seasonView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        seasonView.setItemAnimator(new DefaultItemAnimator());
        episodeView = findViewById(R.id.series_episodes);
        episodeView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        episodeView.setItemAnimator(new DefaultItemAnimator());

        episodePlayer = new EpisodePlayListener(this);
        // A method reference, so a tapped episode position goes straight to episodePlayer.episode.
        episodeSelector = episodePlayer::episode;

        // Runs last, after every view and list the result fills is in place.
        loadSeriesInfo();
    }

    /**
     * Asks the panel for the series (get_series_info); offline only a toast shows.
     */
    public final void loadSeriesInfo() {
        // Offline, nothing is requested and there is no retry, so the seasons and episodes stay
        // empty.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.internet_connection_error), Toasty.ERROR);
            return;
        }
        new SeriesInfoTask(this, AppUtils.buildRequest("get_series_info", "series_id", seriesId,
                sharedPref.getUserName(), sharedPref.getPassword())).execute();
    }

    /**
     * Lists the seasons and shows the episodes of the first one.
     */
    public final void showSeasons(ArrayList<EpisodeItem> list) {
        // The old seasons are replaced in full and a new adapter is built over them.
        seasons.clear();
        seasons.addAll(list);
        seasonView.setAdapter(new ContentAdapter(this, seasons, episodePlayer));
        // With an empty list seasonId keeps its previous value and the episode row is left as it
        // was.
        if (!seasons.isEmpty()) {
            // The cast is needed because seasons is a raw list.
            seasonId = ((EpisodeItem) seasons.get(0)).id;
            loadEpisodes();
        }
    }

    /**
     * Shows the episodes of seasonId.
     */
    public final void loadEpisodes() {
        // Both lists are cleared together so that items[i] stays the card for episodeList[i].
        episodeList.clear();
        items.clear();
        // A season with no entry gives null here, which leaves both lists empty.
        ArrayList<EpisodeItem> episodes = episodesBySeason.get(seasonId);
        if (episodes != null) {
            episodeList.addAll(episodes);
        }
        for (EpisodeItem episode : episodeList) {
            // The label joins the number and title, so episode 3 titled "Pilot" reads "3. Pilot";
            // the season id is passed as the card's last argument.
            items.add(new PosterItem(episode.id, episode.episodeNumber + ". " + episode.title, episode.imageUrl, seasonId));
        }
        episodeView.setAdapter(new LiveListAdapter(items, new ContextHolder(this)));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, while Home goes through ThemeHelper.openMenu here and not
        // openHome as on the other screens.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openMenu(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
