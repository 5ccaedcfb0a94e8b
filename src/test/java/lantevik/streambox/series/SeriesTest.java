package lantevik.streambox.series;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;

import app.tasks.SyncTask;
import androidx.media3.common.Player;
import app.tasks.LoadDataTask;
import app.ui.adapter.CategoryViewHolder;
import app.ui.adapter.GridPosterViewHolder;
import callbacks.StatusCallback;
import app.ui.adapter.ChannelViewHolder;
import app.ui.adapter.TitleViewHolder;
import config.AppConfig;
import stubs.server.StubServer;
import app.ui.adapter.MovieGridViewHolder;
import database.FavoritesRepo;
import interfaces.SyncListener;
import item.FavouriteSeriesItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.FilterCategoriesActivity;
import lantevik.streambox.activity.SearchActivity;
import lantevik.streambox.activity.SeriesActivity;
import models.UserItem;
import prefs.SharedPref;

/** Issue 8: series, episodes and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the app's screens are landscape
public class SeriesTest extends AppTest {

    /** Signs demo in as the sign-in screen stores it and syncs the given kinds. */
    public static void signIn(String... types) {
        Robolectric.setupContentProvider(PicassoProvider.class); // as Android starts it
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SharedPref sp = new SharedPref(context());
        sp.setLogin("demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        sp.setUserId(new FavoritesRepo(context()).addUser(new UserItem("", "demo", "demo", "demo123", panelUrl, "xui")));
        prefs().edit().putBoolean("islogged", true).commit();
        for (String type : types) {
            String[] done = new String[1];
            new SyncTask(context(), type, new SyncListener() {
                public void onStart() {
                }

                public void onSyncResult(String status, String message) {
                    done[0] = status;
                }
            }).execute();
            waitFor(() -> done[0] != null);
            assertEquals("1", done[0]);
        }
    }

    /** The view holder's item view at a position of a list on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 2000);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    /** Synced series plus 16 more in Crime, so that Crime has two pages. */
    private static SeriesActivity seriesScreen() {
        signIn(SyncTask.TYPE_SERIES);
        FavoritesRepo repo = new FavoritesRepo(context());
        ArrayList<FavouriteSeriesItem> all = repo.getAllSeries();
        for (int i = 10; i < 26; i++) {
            FavouriteSeriesItem item = new FavouriteSeriesItem("Case " + i, "90" + i, "", "5");
            item.categoryId = "20";
            all.add(item);
        }
        repo.replaceSeries(all);
        SeriesActivity activity = open(new Intent(context(), SeriesActivity.class));
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    private static String first(SeriesActivity activity) {
        return ((FavouriteSeriesItem) (Object) activity.seriesList.get(0)).name;
    }

    @Test
    public void browseSeries() {
        SeriesActivity activity = seriesScreen();
        // Favourites, Recent, Latest, Crime, Animation; Crime shown first, one page of 15.
        assertEquals(5, activity.categories.size());
        assertEquals("Crime", activity.categories.get(activity.selectedIndex).getName());
        assertEquals(15, activity.seriesList.size());
        activity.gridRecyclerView.scrollBy(0, 100000);
        waitFor(() -> activity.seriesList.size() == 17);
        ((CategoryViewHolder) row(activity.categoryRecycler, 4)).titleView.performClick();
        waitFor(() -> activity.seriesList.size() == 1 && activity.adapter.getItemCount() == 1);
        assertEquals("Pixel Pals", first(activity));
        ((MovieGridViewHolder) row(activity.gridRecyclerView, 0)).container.performClick();
        Intent details = nextScreen(activity);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2101", details.getStringExtra("series_id"));
        assertEquals("Pixel Pals", details.getStringExtra("series_name"));
    }

    @Test
    public void sortAndFilterSeries() {
        SeriesActivity activity = seriesScreen();
        assertEquals("Loop Detectives", first(activity));
        activity.findViewById(R.id.btn_ct_refresh_categories).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_date).performClick();
        dialog.findViewById(R.id.sort_save).performClick();
        waitFor(() -> !activity.seriesList.isEmpty() && first(activity).equals("Case 25"));
        assertTrue(prefs().getBoolean("series_order", false));
        // The filter screen hides Animation; back on the series screen it is gone.
        activity.findViewById(R.id.btn_ct_refresh).performClick();
        Intent intent = nextScreen(activity);
        assertEquals("series", intent.getStringExtra("cat_type"));
        FilterCategoriesActivity filter = open(intent);
        row(filter.findViewById(R.id.filter_category_list), 1).itemView.performClick();
        filter.finish();
        shadowOf(activity).receiveResult(intent, shadowOf(filter).getResultCode(), null);
        SeriesActivity again = open(new Intent(context(), SeriesActivity.class));
        waitFor(() -> again.adapter != null);
        assertEquals(4, again.categories.size());
    }

    public static boolean served(String request) {
        return StubServer.requests().stream().anyMatch(r -> r.contains(request));
    }

    @Test
    public void playEpisodeAndNext() {
        signIn(SyncTask.TYPE_SERIES);
        Intent intent = new Intent(context(), DetailsSeriesActivity.class).putExtra("series_id", "2001")
                .putExtra("series_name", "Loop Detectives");
        DetailsSeriesActivity details = open(intent);
        waitFor(() -> details.seasons.size() == 2);
        assertEquals("2022  |  Crime  |  8.2", details.infoText.getText().toString());
        assertEquals(2, details.episodeList.size());
        ((TitleViewHolder) row(details.seasonView, 1)).container.performClick();
        assertEquals("Loop Detectives - S02E01 - Wider", details.episodeList.get(0).title);
        assertEquals(1, details.episodeView.getAdapter().getItemCount());
        ((TitleViewHolder) row(details.seasonView, 0)).container.performClick();
        ((ChannelViewHolder) row(details.episodeView, 0)).container.performClick();
        Intent play = nextScreen(details);
        assertEquals("episodes", play.getStringExtra("player_type"));
        ExoPlayerActivity player = open(play);
        waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(served("/series/demo/demo123/30001.ts -> 302"));
        assertEquals(View.VISIBLE, player.episodeLayout.getVisibility());
        player.episodeLayout.performClick();
        waitFor(() -> served("/series/demo/demo123/30002.ts -> 302"));
        assertEquals(1, AppConfig.episodeIndex);
        assertEquals(View.GONE, player.episodeLayout.getVisibility());
    }

    @Test
    public void favouriteSeries() {
        signIn();
        DetailsSeriesActivity details = open(new Intent(context(), DetailsSeriesActivity.class)
                .putExtra("series_id", "2001").putExtra("series_name", "Loop Detectives"));
        FavoritesRepo repo = new FavoritesRepo(context());
        details.ivFav.performClick();
        assertEquals("Loop Detectives", repo.getSeries("fav_series", false).get(0).name);
        details.ivFav.performClick();
        assertTrue(repo.getSeries("fav_series", false).isEmpty());
    }

    /** Types the text into the search screen of a page kind and searches. */
    private static SearchActivity search(String page, String text) {
        SearchActivity activity = open(new Intent(context(), SearchActivity.class).putExtra("page", page));
        activity.searchInput.setText(text);
        activity.findViewById(R.id.iv_search).performClick();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void searchEachPage() {
        signIn(SyncTask.TYPE_LIVE, SyncTask.TYPE_MOVIES, SyncTask.TYPE_SERIES);
        ArrayList<?>[] list = new ArrayList[1];
        new LoadDataTask(context(), false, panelUrl + "playlists/playlist.m3u", new StatusCallback() {
            public void onStart() {
            }

            public void onLoginResult(String status, String message, ArrayList channels) {
                list[0] = channels;
            }
        }).execute();
        waitFor(() -> list[0] != null);
        new FavoritesRepo(context()).savePlaylist(list[0]);
        String[][] pages = {{"Series", "loop", "Loop Detectives", "DetailsSeriesActivity"},
                {"Live", "sports", "Stand-in Sports 1", "ExoPlayerLiveActivity"},
                {"LivePlaylist", "news", "Playlist News", "ExoPlayerLiveActivity"},
                {"Movie", "tone", "The Tone Family", "DetailsMovieActivity"},
                {"MoviePlaylist", "pattern", "The Test Pattern", "ExoPlayerActivity"}};
        for (String[] page : pages) {
            SearchActivity activity = search(page[0], page[1]);
            assertEquals(View.VISIBLE, activity.resultsList.getVisibility());
            GridPosterViewHolder result = row(activity.resultsList, 0);
            assertEquals(page[2], result.titleView.getText().toString());
            result.container.performClick();
            assertEquals(page[0].equals("Live") ? 2 : 1, activity.resultsList.getAdapter().getItemCount());
            assertTrue(nextScreen(activity).getComponent().getClassName().endsWith(page[3]));
            assertEquals(View.VISIBLE, search(page[0], "zzz").emptyContainer.getVisibility());
        }
    }
}
