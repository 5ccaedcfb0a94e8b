package lantevik.streambox.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.tasks.SyncTask;
import database.FavoritesRepo;
import interfaces.SyncListener;
import items.MovieItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.MovieActivity;
import prefs.SharedPref;
import stubs.server.StubServer;

/** Movies (issue 7): list, details, player, favourite, gallery, report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MoviesTest extends AppTest {

    FavoritesRepo repo;

    @Before
    public void signInAndSync() {
        // Android starts the library's PicassoProvider at launch; Robolectric only on first use.
        context().getContentResolver().getType(Uri.parse("content://lantevik.streambox.com.squareup.picasso"));
        SharedPref sp = new SharedPref(context());
        sp.setLogin("demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        String[] status = {null};
        new SyncTask(context(), SyncTask.TYPE_MOVIES, new SyncListener() {
            public void onStart() {
            }

            public void onSyncResult(String s, String message) {
                status[0] = s;
            }
        }).execute();
        waitFor(() -> status[0] != null);
        assertEquals("1", status[0]);
        repo = new FavoritesRepo(context());
        for (String table : new String[]{"fav_movie", "recent_movie", "movie_seek"}) {
            repo.clearTable(table);
        }
    }

    @Test
    public void browseCategoriesAndPages() {
        List<MovieItem> all = repo.getAllMovies();
        for (int i = 1; i <= 17; i++) {
            MovieItem m = new MovieItem("Doc " + (char) ('A' + i), "50" + i, "", "5", "1");
            m.categoryId = "12";
            all.add(m);
        }
        repo.replaceMovies(all);
        repo.addToFav("fav_movie", all.get(2), 0);
        repo.addRecent("recent_movie", all.get(1), 20);
        MovieActivity a = open(new Intent(context(), MovieActivity.class).putExtra("pageType", "online"));
        waitFor(() -> a.movies.size() == 2);
        assertEquals("The Test Pattern", title(a, 0));
        click(a, "Documentary");
        waitFor(() -> a.movies.size() == 15);
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> a.movies.size() == 18);
        a.categoryView.scrollToPosition(0);
        click(a, a.getString(R.string.category_favourites));
        waitFor(() -> a.movies.size() == 1 && title(a, 0).equals("The Tone Family"));
        click(a, a.getString(R.string.category_recent));
        waitFor(() -> a.movies.size() == 1 && title(a, 0).equals("Silent Frames"));
        click(a, a.getString(R.string.category_latest));
        waitFor(() -> a.movies.size() == 21);
        assertEquals("The Tone Family", title(a, 0));
        a.findViewById(R.id.btn_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.radio_date).performClick();
        sort.findViewById(R.id.sort_save).performClick();
        assertTrue(prefs().getBoolean("movie_order", false));
        waitFor(() -> a.movies.size() == 21 && !title(a, 0).equals("The Tone Family"));
        assertEquals("The Tone Family", title(a, 20));
    }

    private static String title(MovieActivity a, int i) {
        return ((MovieItem) a.movies.get(i)).title;
    }

    /** Clicks the view showing text (or the nearest ancestor that takes clicks). */
    private static void click(Activity a, String text) {
        View[] found = {null};
        waitFor(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = found[0];
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
