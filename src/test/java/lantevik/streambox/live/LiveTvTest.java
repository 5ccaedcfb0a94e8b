package lantevik.streambox.live;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.widget.EditText;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import app.tasks.LoadDataTask;
import app.ui.listeners.LocalDb;
import callbacks.StatusCallback;
import items.ChannelItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.CategoriesActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterCategoriesActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;
import config.AppConfig;

import app.tasks.SyncTask;
import database.FavoritesRepo;
import interfaces.SyncListener;
import items.PosterItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.activity.LiveTvActivity;
import prefs.SharedPref;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the screens are landscape
public class LiveTvTest extends AppTest {

    FavoritesRepo repo;

    @Before
    public void signIn() {
        Robolectric.setupContentProvider(PicassoProvider.class); // Picasso's manifest provider
        SharedPref sp = new SharedPref(context());
        sp.setLogin("Demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        sp.setUserId("1");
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
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the row of a list that shows the text. */
    static void click(Activity a, String text) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
        while (!(v[0].getParent() instanceof RecyclerView)) v[0] = (View) v[0].getParent();
        clickable(v[0]).performClick();
    }

    /** The dialog that shows the view. */
    static Dialog dialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static ArrayList<String> names(ArrayList<?> list) {
        ArrayList<String> n = new ArrayList<>();
        for (Object o : list) n.add(o instanceof PosterItem ? ((PosterItem) o).name : ((ChannelItem) o).name);
        return n;
    }

    static LiveTvActivity live(String pageType) {
        return open(new Intent(context(), LiveTvActivity.class).putExtra("pageType", pageType));
    }

    @Test
    public void browseCategories() {
        ArrayList<PosterItem> all = repo.getAllLive();
        repo.addToFav("fav_live", all.get(2), 0);
        repo.addRecent("recent_live", all.get(4), 20);
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 2);
        assertEquals("[Favourites, Recently watched, Recently added, News, Sports, Kids, Radio]", names(a.categories).toString());
        assertEquals("[Stand-in News, Stand-in World]", names(a.channelList).toString());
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
        ArrayList<PosterItem> all = repo.getAllLive();
        for (int i = 10; i < 28; i++) all.add(new PosterItem("9" + i, "Extra " + i, "", "1"));
        repo.replaceLive(all);
        LiveTvActivity a = live("online");
        waitFor(() -> a.channelList.size() == 15);
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> a.channelList.size() == 20);
        waitFor(() -> find(a.recyclerView, "Extra 27") != null);
        assertEquals(20, a.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void protectedCategory() {
        ArrayList<ChannelItem> cats = repo.getCategories("live");
        cats.add(new ChannelItem("9", "For Adults"));
        repo.replaceCategories("live", cats);
        ArrayList<PosterItem> all = repo.getAllLive();
        all.add(new PosterItem("901", "Night Show", "", "9"));
        repo.replaceLive(all);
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
        ArrayList<PosterItem> all = repo.getAllLive();
        all.add(new PosterItem("103", "New Channel", "", "1"));
        repo.replaceLive(all);
        a.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> find(a.recyclerView, "New Channel") != null);
    }

    @Test
    public void filterCategories() {
        ActivityController<LiveTvActivity> c = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(context(), LiveTvActivity.class).putExtra("pageType", "online")).setup();
        c.get().findViewById(R.id.btn_category).performClick();
        Intent i = nextScreen(c.get());
        assertEquals("live", i.getStringExtra("cat_type"));
        FilterCategoriesActivity f = open(i);
        click(f, "Sports");
        f.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        shadowOf(c.get()).receiveResult(i, Activity.RESULT_OK, null);
        waitFor(() -> c.get().categories.size() == 6);
        assertFalse(names(c.get().categories).contains("Sports"));
        f = open(i);
        click(f, "Sports");
        assertEquals(4, repo.getCategories("live").size());
    }

    /** Signs in with the stand-in's M3U playlist as the playlist screen does. */
    void playlist() {
        new SharedPref(context()).setLoginType("playlist");
        ArrayList<?>[] ch = new ArrayList[1];
        new LoadDataTask(context(), false, panelUrl + "playlists/playlist.m3u", new StatusCallback() {
            public void onStart() {}
            public void onLoginResult(String s, String m, ArrayList c) { ch[0] = c; }
        }).execute();
        waitFor(() -> ch[0] != null);
        repo.savePlaylist(ch[0]);
    }

    @Test
    public void playlistCategories() {
        playlist();
        LiveTvActivity a = live("playlist");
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
}
