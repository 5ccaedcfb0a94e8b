/*
 * Covers live TV browsing, channel filters, the live player, both EPG screens and catch-up under
 * Robolectric against StubServer. Before each test, signIn discards FavoritesRepo's static open
 * helper by reflection, marks the network online and stores the demo login. It then runs the live
 * SyncTask to completion and keeps a repo that tests use to seed favourites, recents and extra
 * channels. The helpers find rows by shown text and click their clickable view under a
 * RecyclerView, wait for a dialog holding a given view, and count StubServer requests. playlist
 * stores the parsed M3U channels for the playlist tests.
 */
package lantevik.streambox.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.view.*;
import android.widget.*;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.PicassoProvider;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import app.tasks.*;
import app.ui.listeners.LocalDb;
import callbacks.StatusCallback;
import config.AppConfig;
import database.FavoritesRepo;
import interfaces.SyncListener;
import items.*;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import prefs.SharedPref;
import stubs.server.StubServer;

/** Live TV, its filters, the live player, the EPG screens and catch-up (issues 6 and 10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the screens are landscape
public class LiveTvTest extends AppTest {

    /**
     * Created after the sync, so it sees the synced channels. Tests add rows through it before
     * opening a screen.
     */
    FavoritesRepo repo;

    /** demo/demo123 signed in and its live channels synced, as a home's sync does. */
    @Before
    public void signIn() throws Exception {
        // openHelper is static, hence get and set on null. A helper left open by the previous test
        // is closed before the field is cleared.
        java.lang.reflect.Field db = FavoritesRepo.class.getDeclaredField("openHelper");
        db.setAccessible(true);
        if (db.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) db.get(null)).close();
        db.set(null, null); // a fresh install's database, not the last test's
        Robolectric.setupContentProvider(PicassoProvider.class); // Picasso's manifest provider
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // A new capabilities object with the internet capability replaces what Robolectric reports
        // for the active network.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); // the device is online
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        SharedPref sp = new SharedPref(context());
        sp.setLogin("Demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        sp.setUserId("1");
        // done receives the sync status from the callback; the one-element array lets the
        // anonymous listener write it. The test requires status 1 before continuing.
        String[] done = new String[1];
        new SyncTask(context(), SyncTask.TYPE_LIVE, new SyncListener() {
            public void onStart() {}
            public void onSyncResult(String s, String m) { done[0] = s; }
        }).execute();
        waitFor(() -> done[0] != null);
        assertEquals("1", done[0]);
        repo = new FavoritesRepo(context());
    }

    static View find(View v, String text) {
        // Matches the whole text exactly and only on shown views. The first match in depth-first
        // order wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static View clickable(View v) {
        // If v has a listener, v is returned without looking at its children. Otherwise the first
        // clickable descendant in depth-first order is returned, or null.
        for (int i = 0; !v.hasOnClickListeners() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return v.hasOnClickListeners() ? v : null;
    }

    /** Clicks the list row that shows the text. */
    static void click(Activity a, String text) {
        View[] v = new View[1];
        // Waits until the text is shown, then climbs from the text view to the RecyclerView's
        // direct child, the row, and clicks the row's clickable view.
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
        while (!(v[0].getParent() instanceof RecyclerView)) v[0] = (View) v[0].getParent();
        clickable(v[0]).performClick();
    }

    static Dialog dialog(int id) {
        // The dialog must contain the given view, so an older dialog still reported as latest is
        // not taken.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static List<String> names(List<?> l) {
        // The lists hold either PosterItem or ChannelItem, so names serves both channel and
        // category lists.
        return l.stream().map(o -> o instanceof PosterItem ? ((PosterItem) o).name : ((ChannelItem) o).name).collect(Collectors.toList());
    }

    static LiveTvActivity live(String pageType) {
        return open(new Intent(context(), LiveTvActivity.class).putExtra("pageType", pageType));
    }

    static long served(String s) {
        // Counts recorded requests containing s. The tests pass a path followed by its status, as
        // in "-> 200", to count only successful serves.
        return StubServer.requests().stream().filter(r -> r.contains(s)).count();
    }

    void addChannel(String id, String name, String cat) {
        // Reads every channel, appends one in category cat and writes the whole list back through
        // replaceLive.
        ArrayList<PosterItem> all = repo.getAllLive();
        all.add(new PosterItem(id, name, "", cat));
        repo.replaceLive(all);
    }

    @Test
    public void browseCategories() {
        ArrayList<PosterItem> all = repo.getAllLive();
        repo.addToFav("fav_live", all.get(2), 0);
        repo.addRecent("recent_live", all.get(4), 20);
        LiveTvActivity a = live("online");
        // The screen opens on News with its two channels, after the three special tabs that come
        // first.
        waitFor(() -> a.channelList.size() == 2);
        assertEquals("[Favourites, Recently watched, Recently added, News, Sports, Kids, Radio]", names(a.categories).toString());
        assertEquals("[Stand-in News, Stand-in World]", names(a.channelList).toString());
        // The tabs are scrolled back to the start so Favourites is shown, since find matches only
        // shown views.
        a.categoryView.scrollToPosition(0);
        click(a, "Favourites");
        waitFor(() -> names(a.channelList).equals(List.of("Stand-in Sports 1")));
        click(a, "Recently watched");
        waitFor(() -> names(a.channelList).equals(List.of("Stand-in Cartoons")));
        click(a, "Recently added");
        waitFor(() -> a.channelList.size() == 6);
        assertEquals("Stand-in Sports 2", names(a.channelList).get(0));
    }

    @Test
    public void nextPageOnScroll() {
        // Eighteen extra channels, ids 910 to 927, join category 1, making 20 with the two News
        // channels. The first page shows 15, and scrolling must load the other 5.
        for (int i = 10; i < 28; i++) addChannel("9" + i, "Extra " + i, "1");
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 15);
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> find(a.recyclerView, "Extra 27") != null);
        assertEquals(20, a.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unnamedChannelCellReused() {
        addChannel("909", "", "1"); // sent without a name
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 3);
        // The holder is looked up by the index of the empty name in channelList, then checked to
        // hide its title.
        app.ui.adapter.PosterCardViewHolder cell = (app.ui.adapter.PosterCardViewHolder)
                a.recyclerView.findViewHolderForAdapterPosition(names(a.channelList).indexOf(""));
        assertEquals(View.GONE, cell.titleView.getVisibility());
        a.adapter.bindViewHolder(cell, 0); // recycled for a named channel
        assertEquals(View.VISIBLE, cell.titleView.getVisibility());
    }

    @Test
    public void favouritesAreOnePage() {
        // Twenty favourites, more than the 15 a normal first page holds, must all load at once.
        for (int i = 10; i < 30; i++) repo.addToFav("fav_live", new PosterItem("9" + i, "Fav " + i, "", "1"), 0);
        LiveTvActivity a = live("online");
        waitFor(() -> a.tabAdapter != null); // else its late load scrolls to News
        a.categoryView.scrollToPosition(0);
        click(a, "Favourites");
        waitFor(() -> a.channelList.size() == 20);
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> a.isLoading); // an empty page ends the list
        assertEquals(20, a.channelList.size());
    }

    @Test
    public void protectedCategory() {
        ArrayList<ChannelItem> cats = repo.getCategories("live");
        // Category 9 is new, and Night Show is its only channel, so the right password must show
        // exactly that list.
        cats.add(new ChannelItem("9", "For Adults"));
        repo.replaceCategories("live", cats);
        addChannel("901", "Night Show", "9");
        // The password 1234 is stored through LocalDb.encrypt. Submitting 0000 with edit_dns sets
        // the field's error, keeps the dialog open and leaves the list empty.
        prefs().edit().putString("adult_password", new LocalDb(context()).encrypt("1234")).apply();
        LiveTvActivity a = live("online");
        click(a, "For Adults");
        Dialog d = dialog(R.id.edit_url);
        EditText pass = d.findViewById(R.id.edit_url);
        pass.setText("0000");
        d.findViewById(R.id.edit_dns).performClick();
        assertEquals("Wrong password.", pass.getError().toString());
        assertTrue(d.isShowing() && a.channelList.isEmpty());
        pass.setText("1234");
        d.findViewById(R.id.edit_dns).performClick();
        waitFor(() -> names(a.channelList).equals(List.of("Night Show")));
        assertFalse(d.isShowing());
    }

    @Test
    public void sortByDate() {
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 2);
        // Choosing date order saves live_order as true and reorders the two News channels to
        // World, then News.
        a.findViewById(R.id.btn_sort).performClick();
        Dialog d = dialog(R.id.sort_save);
        d.findViewById(R.id.radio_date).performClick();
        d.findViewById(R.id.sort_save).performClick();
        assertTrue(prefs().getBoolean("live_order", false));
        waitFor(() -> names(a.channelList).equals(List.of("Stand-in World", "Stand-in News")));
    }

    @Test
    public void refresh() {
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 2);
        // The channel is added after the list has loaded, so only the refresh button can bring it
        // in.
        addChannel("103", "New Channel", "1");
        a.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> find(a.recyclerView, "New Channel") != null);
    }

    @Test
    public void filterCategories() {
        // A controller is kept so the filter screen's result code can be handed back with
        // receiveResult, since the two activities are opened separately.
        ActivityController<LiveTvActivity> c = build(LiveTvActivity.class,
                new Intent(context(), LiveTvActivity.class).putExtra("pageType", "online")).setup();
        c.get().findViewById(R.id.btn_category).performClick();
        Intent i = nextScreen(c.get());
        assertEquals("live", i.getStringExtra("cat_type"));
        FilterCategoriesActivity f = open(i);
        // Clicking Sports hides its tab, leaving six. After a second click on a new filter screen
        // the repo still holds four live categories, so filtering removes no category.
        click(f, "Sports");
        f.findViewById(R.id.btn_back).performClick();
        shadowOf(c.get()).receiveResult(i, shadowOf(f).getResultCode(), null);
        waitFor(() -> c.get().categories.size() == 6);
        assertFalse(names(c.get().categories).contains("Sports"));
        click(open(i), "Sports");
        assertEquals(4, repo.getCategories("live").size());
    }

    /** Signs in with the stand-in's M3U playlist, as the playlist sign-in does. */
    public static void playlist() {
        new SharedPref(context()).setLoginType("playlist");
        // ch receives the parsed channel list from the callback. savePlaylist stores it so the
        // playlist screens can read it.
        ArrayList<?>[] ch = new ArrayList[1];
        new LoadDataTask(context(), false, panelUrl + "playlists/playlist.m3u", new StatusCallback() {
            public void onStart() {}
            public void onLoginResult(String s, String m, ArrayList c) { ch[0] = c; }
        }).execute();
        waitFor(() -> ch[0] != null);
        new FavoritesRepo(context()).savePlaylist(ch[0]);
    }

    @Test
    public void playlistCategories() {
        playlist();
        LiveTvActivity a = live("playlist");
        // The playlist view lists only the M3U's groups, with no special tabs and a hidden
        // category filter button.
        waitFor(() -> a.channelList.size() == 1);
        assertEquals("[News, Sports, Kids]", names(a.categories).toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_category).getVisibility());
        click(a, "Sports");
        waitFor(() -> names(a.channelList).equals(List.of("Playlist Sports")));
    }

    @Test
    public void filterActivitySearch() {
        FilterActivity f = open(new Intent(context(), FilterActivity.class));
        waitFor(() -> f.channelList.size() == 2);
        // Typing spo narrows the category list to Sports. Picking its second channel must set
        // AppConfig.livePosition to 1 before the player opens.
        f.searchView.setText("spo");
        waitFor(() -> f.adapter.getItemCount() == 1);
        click(f, "Sports");
        waitFor(() -> names(f.channelList).equals(List.of("Stand-in Sports 1", "Stand-in Sports 2")));
        click(f, "Stand-in Sports 2");
        assertEquals(ExoPlayerLiveActivity.class.getName(), nextScreen(f).getComponent().getClassName());
        assertEquals(1, AppConfig.livePosition);
    }

    @Test
    public void filterPlaylist() {
        playlist();
        FilterPlaylistActivity f = open(new Intent(context(), FilterPlaylistActivity.class));
        waitFor(() -> names(f.channelList).equals(List.of("Playlist News")));
        f.searchView.setText("kid");
        waitFor(() -> f.adapter.getItemCount() == 1);
        click(f, "Kids");
        waitFor(() -> names(f.channelList).equals(List.of("Playlist Cartoons")));
        click(f, "Playlist Cartoons");
        ready(((ExoPlayerLiveActivity) open(nextScreen(f))).exoPlayer); // the entry's own URL
        // Playing the playlist entry must request its 301.ts path from the server.
        assertTrue(served("/live/demo/demo123/301.ts -> 200") > 0);
    }

    @Test
    public void categoriesBrowser() {
        CategoriesActivity c = open(new Intent(context(), CategoriesActivity.class));
        click(c, "Sports");
        Intent i = nextScreen(c);
        assertEquals("online", i.getStringExtra("pageType"));
        LiveTvActivity a = open(i);
        waitFor(() -> names(a.channelList).equals(List.of("Stand-in Sports 1", "Stand-in Sports 2")));
        c.findViewById(R.id.tv_tab_movies).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_categories_empty).getVisibility());
    }

    /** Picks the channel in Live TV with the live_format setting and opens the player it starts. */
    ExoPlayerLiveActivity player(int format, String channel) {
        // The format must be stored before Live TV opens. With 0, a dialog asks for it, as
        // askFormatNextPrevious shows.
        prefs().edit().putInt("live_format", format).apply();
        LiveTvActivity a = live("online");
        click(a, channel);
        return open(nextScreen(a));
    }

    static void ready(Player p) {
        waitFor(() -> p.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void playChannel() {
        ExoPlayerLiveActivity p = player(2, "Stand-in World");
        ready(p.exoPlayer);
        assertTrue(served("/live/demo/demo123/102.ts -> 200") > 0);
        assertEquals("Stand-in World", p.titleView.getText().toString());
        // Playing also puts the channel first in recent_live.
        assertEquals("102", repo.getLive("recent_live", true).get(0).streamId);
    }

    @Test
    public void askFormatNextPrevious() {
        ExoPlayerLiveActivity p = player(0, "Stand-in News");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Picking the first entry of the format dialog makes the player request .m3u8. The next
        // button keeps that format for 102, and prev returns the title to News.
        ready(p.exoPlayer);
        assertTrue(served("/live/demo/demo123/101.m3u8 -> 200") > 0);
        p.findViewById(R.id.live_next).performClick();
        ready(p.exoPlayer);
        assertTrue(served("/live/demo/demo123/102.m3u8 -> 200") > 0);
        assertEquals("Stand-in World", p.titleView.getText().toString());
        p.findViewById(R.id.live_prev).performClick();
        assertEquals("Stand-in News", p.titleView.getText().toString());
    }

    @Test
    public void pickFromChannelList() {
        ExoPlayerLiveActivity p = player(2, "Stand-in News");
        p.findViewById(R.id.live_list).performClick();
        click(p, "Stand-in World");
        // Picking from the in-player list loads 102 and hides the list panel.
        waitFor(() -> served("/102.ts -> 200") > 0);
        assertEquals(View.GONE, p.channelPanel.getVisibility());
    }

    @Test
    public void favourite() {
        ExoPlayerLiveActivity p = player(2, "Stand-in News");
        p.favButton.performClick();
        assertTrue(repo.isFav("fav_live", "101"));
        assertEquals("Channel added to favourites.", ShadowToast.getTextOfLatestToast());
        p.favButton.performClick();
        assertFalse(repo.isFav("fav_live", "101"));
        assertEquals("Channel removed from favourites.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void epgPanel() {
        ExoPlayerLiveActivity p = player(2, "Stand-in News");
        p.findViewById(R.id.live_epg).performClick();
        assertEquals(View.VISIBLE, p.epgPanel.getVisibility());
        waitFor(() -> p.epgNowView.getText().toString().matches(
                "\\d\\d:\\d\\d - \\d\\d:\\d\\d  (Morning Headlines|Weather Now|Business Report|Evening News)"));
    }

    @Test
    public void missingStream() {
        // Id 999 has no stream at the server, so every load attempt fails until the error layout
        // shows.
        addChannel("999", "Lost Channel", "1");
        ExoPlayerLiveActivity p = player(2, "Lost Channel");
        waitFor(() -> p.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(5, ShadowToast.shownToastCount()); // errors 2/5 .. 5/5, then "Failed"
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed : "));
        assertEquals(View.GONE, p.loadingView.getVisibility());
        // The request count taken before retry lets the wait detect a new load.
        long n = served("/999.ts");
        p.findViewById(R.id.live_retry).performClick(); // the error view's retry loads again
        waitFor(() -> served("/999.ts") > n);
    }

    static final String NEWS = "(Morning Headlines|Weather Now|Business Report|Evening News)";

    @Test
    public void epgOne() {
        // With time_format false, times carry AM or PM, as the pattern below expects.
        prefs().edit().putBoolean("time_format", false).apply();
        EPGOneActivity e = open(new Intent(context(), EPGOneActivity.class));
        waitFor(() -> e.programmeList.getChildCount() > 0);
        View row = e.programmeList.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.catchup_title)).getText().toString().matches(NEWS));
        assertTrue(((TextView) row.findViewById(R.id.catchup_time)).getText().toString()
                .matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void epgTwo() {
        EPGTwoActivity e = open(new Intent(context(), EPGTwoActivity.class));
        waitFor(() -> e.titleView.getText().toString().matches(NEWS));
        assertEquals("Stand-in News", e.channelView.getText().toString());
        assertTrue(e.timeView.getText().toString().matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
    }

    @Test
    public void channelWithoutEpg() {
        EPGTwoActivity e = open(new Intent(context(), EPGTwoActivity.class));
        ((RecyclerView) e.findViewById(R.id.epg_channels)).scrollToPosition(3);
        click(e, "Stand-in Sports 2");
        waitFor(() -> e.titleView.getText().toString().equals("No items found."));
        assertEquals("-", e.timeView.getText().toString());
    }

    /** Catch-up from the home menu's screen: the archive of Stand-in News. */
    CatchUpEpgActivity catchUp() {
        CatchUpActivity c = open(new Intent(context(), CatchUpActivity.class));
        // The list holds three of the six synced channels, in this order.
        assertEquals("[Stand-in News, Stand-in Sports 1, Stand-in Cartoons]", names(c.channels).toString());
        click(c, "Stand-in News");
        CatchUpEpgActivity e = open(nextScreen(c));
        // Waits until the first programme row is bound, so callers can click it.
        waitFor(() -> e.programmeView.findViewHolderForAdapterPosition(0) != null);
        return e;
    }

    @Test
    public void catchUpDates() {
        CatchUpEpgActivity e = catchUp();
        // The screen starts on the last date, and every programme listed starts with that day's
        // id.
        assertTrue(e.dateList.size() >= 3);
        assertTrue(e.epgItems.stream().allMatch(i -> i.archive == 1));
        String last = ((EpisodeItem) e.dateList.get(e.dateList.size() - 1)).id;
        assertTrue(e.epgList.stream().allMatch(i -> i.start.startsWith(last)));
        // Clicking the first day must reload the programmes for that date; the wait also requires
        // the list to be non-empty.
        clickable(e.dayView.findViewHolderForAdapterPosition(0).itemView).performClick();
        String first = ((EpisodeItem) e.dateList.get(0)).id;
        waitFor(() -> !e.epgList.isEmpty() && e.epgList.stream().allMatch(i -> i.start.startsWith(first)));
    }

    @Test
    public void playArchive() {
        CatchUpEpgActivity e = catchUp();
        models.CatchUpItem it = e.epgList.get(0);
        clickable(e.programmeView.findViewHolderForAdapterPosition(0).itemView).performClick();
        Intent i = nextScreen(e);
        assertEquals("single", i.getStringExtra("player_type"));
        ExoPlayerActivity p = open(i);
        ready(p.player);
        // Duration is the difference of the two timestamps divided by 60. For example, a stop of
        // 7200 and a start of 3600 give 60.
        long min = (Long.parseLong(it.stopTs) - Long.parseLong(it.startTs)) / 60;
        // The start value swaps the space in the programme's start for a colon, as the asserted
        // timeshift request expects.
        assertTrue(served("/streaming/timeshift.php?username=demo&password=demo123&stream=101&start="
                + it.start.replace(' ', ':') + "&duration=" + min + " -> 200") > 0);
    }
}
