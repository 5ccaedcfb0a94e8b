/*
 * Tests the series list, series details, episode playback and the search screen of each page kind
 * under Robolectric, against the StubServer. signIn sets up a new favourites database, a network
 * with internet, a stored login and synced content. seriesScreen adds extra series so paging can
 * be checked. row() lays a list out so its view holders exist before they are clicked. Tests move
 * between screens by clicking and then opening the Intent that nextScreen returns. They assert on
 * activity fields, toasts and the requests the StubServer recorded, which served() matches.
 * signIn, row, served and toast are public static, so other test classes can use them.
 */
package lantevik.streambox.series;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.tasks.*;
import app.ui.adapter.*;
import callbacks.StatusCallback;
import config.AppConfig;
import database.FavoritesRepo;
import interfaces.SyncListener;
import item.FavouriteSeriesItem;
import items.EpisodeItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import models.UserItem;
import prefs.SharedPref;
import stubs.server.StubServer;

/** Issue 8: series, episodes and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the app's screens are landscape
public class SeriesTest extends AppTest {

    /** Signs demo in as the sign-in screen does (on a device with internet), syncs the kinds. */
    public static void signIn(String... types) {
        Robolectric.setupContentProvider(PicassoProvider.class); // as Android starts it
        ReflectionHelpers.setStaticField(FavoritesRepo.class, "openHelper", null); // new app, new database
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // The active network is given NET_CAPABILITY_INTERNET only, so code that checks
        // connectivity sees a device that is online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SharedPref sp = new SharedPref(context());
        sp.setLogin("demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        // The id that addUser returns for the new user row is stored as the current user id.
        sp.setUserId(new FavoritesRepo(context()).addUser(new UserItem("", "demo", "demo", "demo123", panelUrl, "xui")));
        // commit() writes synchronously, so the flag is in place before any screen reads it.
        prefs().edit().putBoolean("islogged", true).commit();
        for (String type : types) {
            // A one-element array lets the anonymous listener pass its status out. It stays null
            // until onSyncResult runs.
            String[] done = new String[1];
            new SyncTask(context(), type, new SyncListener() {
                public void onStart() {
                }

                public void onSyncResult(String status, String message) {
                    done[0] = status;
                }
            }).execute();
            waitFor(() -> done[0] != null);
            // The kinds are synced one after another in the order given. Each must report status
            // "1" before the next one starts, otherwise sign-in fails at that kind.
            assertEquals("1", done[0]);
        }
    }

    /** The view holder at a position of a list on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // Measuring and laying the list out on a 2000 by 2000 area binds its holders.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    public static boolean served(String request) {
        // Matches by substring against each recorded request, for example
        // "/series/demo/demo123/30001.ts -> 302", where the suffix is the response code.
        return StubServer.requests().stream().anyMatch(r -> r.contains(request));
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Synced series plus 16 more in Crime, so that Crime has two pages. */
    private static SeriesActivity seriesScreen() {
        signIn(SyncTask.TYPE_SERIES);
        FavoritesRepo repo = new FavoritesRepo(context());
        ArrayList<FavouriteSeriesItem> all = repo.getAllSeries();
        // i runs from 10 to 25, giving 16 series, "Case 10" to "Case 25", with ids "9010" to
        // "9025", all in category "20".
        for (int i = 10; i < 26; i++) {
            FavouriteSeriesItem item = new FavouriteSeriesItem("Case " + i, "90" + i, "", "5");
            item.categoryId = "20";
            all.add(item);
        }
        // Writes the synced series and the added ones back in one list.
        repo.replaceSeries(all);
        SeriesActivity activity = open(new Intent(context(), SeriesActivity.class));
        // The adapter is set once the screen has loaded its first category.
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    private static String first(SeriesActivity activity) {
        // The cast goes through Object, so it compiles whatever element type seriesList declares.
        return ((FavouriteSeriesItem) (Object) activity.seriesList.get(0)).name;
    }

    @Test
    public void browseSeries() {
        SeriesActivity activity = seriesScreen();
        // Favourites, Recent, Latest, Crime (first, 15 a page), Animation
        assertEquals("Crime", activity.categories.get(activity.selectedIndex).getName());
        assertEquals(5, activity.categories.size());
        // Crime fills one page of 15. The 17 expected after scrolling are the 16 added series plus
        // the one synced Crime series.
        assertEquals(15, activity.seriesList.size());
        activity.gridRecyclerView.scrollBy(0, 100000);
        waitFor(() -> activity.seriesList.size() == 17);
        ((CategoryViewHolder) row(activity.categoryRecycler, 0)).titleView.performClick();
        waitFor(() -> activity.emptyContainer.getVisibility() == View.VISIBLE); // no favourites
        ((CategoryViewHolder) row(activity.categoryRecycler, 4)).titleView.performClick();
        // Position 4 is Animation, which holds one series, so both the list and the adapter shrink
        // to 1.
        waitFor(() -> activity.seriesList.size() == 1 && activity.adapter.getItemCount() == 1);
        ((MovieGridViewHolder) row(activity.gridRecyclerView, 0)).container.performClick();
        Intent details = nextScreen(activity);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2101", details.getStringExtra("series_id"));
        assertEquals("Pixel Pals", details.getStringExtra("series_name"));
    }

    @Test
    public void sortAndFilterSeries() {
        SeriesActivity activity = seriesScreen();
        // Before any sort the first series is "Loop Detectives". Sorting by date then puts "Case
        // 25", the last one added, first.
        assertEquals("Loop Detectives", first(activity));
        activity.findViewById(R.id.btn_ct_refresh_categories).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_date).performClick();
        dialog.findViewById(R.id.sort_save).performClick();
        waitFor(() -> !activity.seriesList.isEmpty() && first(activity).equals("Case 25"));
        // The filter screen hides Animation.
        activity.findViewById(R.id.btn_ct_refresh).performClick();
        Intent intent = nextScreen(activity);
        assertEquals("series", intent.getStringExtra("cat_type"));
        FilterCategoriesActivity filter = open(intent);
        // Clicking row 1 of the filter list marks that category hidden.
        row(filter.findViewById(R.id.filter_category_list), 1).itemView.performClick();
        filter.finish();
        // Hands the filter screen's result code back to the series screen, as the system would
        // after finish().
        shadowOf(activity).receiveResult(intent, shadowOf(filter).getResultCode(), null);
        SeriesActivity again = open(new Intent(context(), SeriesActivity.class));
        waitFor(() -> again.adapter != null);
        // The reopened screen shows 4 categories: the 5 from before minus the hidden Animation.
        assertEquals(4, again.categories.size());
    }

    private static DetailsSeriesActivity details(String id) {
        return open(new Intent(context(), DetailsSeriesActivity.class).putExtra("series_id", id)
                .putExtra("series_name", "Loop Detectives"));
    }

    @Test
    public void playEpisodeAndNext() {
        signIn();
        DetailsSeriesActivity details = details("2001");
        // Series 2001 is expected to have two seasons, with two episodes in the first.
        waitFor(() -> details.seasons.size() == 2);
        // The info line joins year, genre and rating with "  |  ".
        assertEquals("2022  |  Crime  |  8.2", details.infoText.getText().toString());
        assertEquals(2, details.episodeList.size());
        ((TitleViewHolder) row(details.seasonView, 1)).container.performClick();
        assertEquals("Loop Detectives - S02E01 - Wider", details.episodeList.get(0).title);
        assertEquals(1, details.episodeView.getAdapter().getItemCount());
        details.findViewById(R.id.btn_series_trailer).performClick();
        // The trailer screen receives the video id as stream_id.
        assertEquals("M7lc1UVf-VE", nextScreen(details).getStringExtra("stream_id"));
        ((TitleViewHolder) row(details.seasonView, 0)).container.performClick();
        ((ChannelViewHolder) row(details.episodeView, 0)).container.performClick();
        // Season 0 is selected again before its first episode is clicked, so the player starts
        // with episode 30001.
        Intent play = nextScreen(details);
        assertEquals("episodes", play.getStringExtra("player_type"));
        ExoPlayerActivity player = open(play);
        waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // The server answered the first episode's stream with a redirect, which shows the player
        // requested it.
        assertTrue(served("/series/demo/demo123/30001.ts -> 302"));
        // episodeLayout moves to the next episode. After moving to the second of two, episodeIndex
        // is 1 and the button is expected to be hidden.
        player.episodeLayout.performClick();
        waitFor(() -> served("/series/demo/demo123/30002.ts -> 302"));
        assertEquals(1, AppConfig.episodeIndex);
        assertEquals(View.GONE, player.episodeLayout.getVisibility());
    }

    @Test
    public void episodeEndAndErrors() {
        signIn();
        // Id 9999 is expected to fail to load and show the "Failed to load." toast.
        details("9999");
        waitFor(() -> "Failed to load.".equals(ShadowToast.getTextOfLatestToast()));
        // Builds a two-episode queue directly in the static AppConfig fields, without the details
        // screen.
        AppConfig.episodes.clear();
        for (String id : new String[]{"30001", "30002"}) {
            EpisodeItem episode = new EpisodeItem(id, id);
            episode.extension = "ts";
            AppConfig.episodes.add(episode);
        }
        AppConfig.episodeIndex = 0;
        // With autoplay on, the end of episode 30001 is expected to advance episodeIndex to 1 and
        // request 30002.
        prefs().edit().putBoolean("is_autoplay_epg", true).commit();
        Intent play = new Intent(context(), ExoPlayerActivity.class).putExtra("player_type", "episodes");
        open(play);
        waitFor(() -> AppConfig.episodeIndex == 1 && served("30002.ts -> 302")); // after the end
        // Pointing the login at an address expected to refuse connections makes the next player
        // open fail with "Failed to load episode".
        new SharedPref(context()).setLogin("demo", "demo", "demo123", "http://127.0.0.1:9/");
        open(play);
        waitFor(() -> toast().endsWith("Failed to load episode"));
    }

    @Test
    public void favouriteSeries() {
        signIn();
        DetailsSeriesActivity details = details("2001");
        FavoritesRepo repo = new FavoritesRepo(context());
        // The first click adds the series to "fav_series" and the second removes it again.
        details.ivFav.performClick();
        assertEquals("Loop Detectives", repo.getSeries("fav_series", false).get(0).name);
        details.ivFav.performClick();
        assertTrue(repo.getSeries("fav_series", false).isEmpty());
    }

    /** Opens search from the list screen of a page kind, types the text and searches. */
    private static SearchActivity search(String page, String text) {
        // The page kind picks the screen: "Live..." opens LiveTvActivity, "Movie..." opens
        // MovieActivity, and anything else opens SeriesActivity. A "Playlist" suffix sets pageType
        // to "playlist", otherwise "online". For example, "MoviePlaylist" opens MovieActivity with
        // "playlist".
        Class<? extends Activity> screen = page.startsWith("Live") ? LiveTvActivity.class
                : page.startsWith("Movie") ? MovieActivity.class : SeriesActivity.class;
        Activity list = open(new Intent(context(), screen).putExtra("pageType", page.endsWith("Playlist") ? "playlist" : "online"));
        // The series screen's search button has the id btn_ct_retry, while the other screens use
        // btn_search.
        list.findViewById(page.equals("Series") ? R.id.btn_ct_retry : R.id.btn_search).performClick();
        SearchActivity activity = open(nextScreen(list));
        assertEquals(page, activity.pageType);
        activity.searchInput.setText(text);
        activity.findViewById(R.id.iv_search).performClick();
        // The progress bar hides when the search has finished.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void searchEachPage() {
        signIn(SyncTask.TYPE_LIVE, SyncTask.TYPE_MOVIES, SyncTask.TYPE_SERIES);
        ArrayList<?>[] list = new ArrayList[1];
        // Loads the M3U playlist from the panel and saves its channels, so the playlist pages have
        // something to search.
        new LoadDataTask(context(), false, panelUrl + "playlists/playlist.m3u", new StatusCallback() {
            public void onStart() {
            }

            public void onLoginResult(String status, String message, ArrayList channels) {
                list[0] = channels;
            }
        }).execute();
        waitFor(() -> list[0] != null);
        new FavoritesRepo(context()).savePlaylist(list[0]);
        // Each row gives the page kind, the query, the expected title of the first result, and the
        // class name ending of the screen that result opens.
        String[][] pages = {{"Series", "loop", "Loop Detectives", "DetailsSeriesActivity"},
                {"Live", "sports", "Stand-in Sports 1", "ExoPlayerLiveActivity"},
                {"LivePlaylist", "news", "Playlist News", "ExoPlayerLiveActivity"},
                {"Movie", "tone", "The Tone Family", "DetailsMovieActivity"},
                {"MoviePlaylist", "pattern", "The Test Pattern", "ExoPlayerActivity"}};
        for (String[] page : pages) {
            SearchActivity activity = search(page[0], page[1]);
            // "sports" is expected to match two live channels, and every other query one result.
            assertEquals(page[0].equals("Live") ? 2 : 1, activity.resultsList.getAdapter().getItemCount());
            GridPosterViewHolder result = row(activity.resultsList, 0);
            assertEquals(page[2], result.titleView.getText().toString());
            result.container.performClick();
            assertTrue(nextScreen(activity).getComponent().getClassName().endsWith(page[3]));
            // "zzz" matches nothing, so a fresh search is expected to show the empty container.
            assertEquals(View.VISIBLE, search(page[0], "zzz").emptyContainer.getVisibility());
        }
    }
}
