/*
 * Checks under Robolectric that tapping a tile on a themed or playlist home starts the expected
 * guide or filter screen. Before each test, setUp clears the promo URL, registers Picasso's
 * content provider and stores an xui login with a live sync date and categories turned off. The
 * opens helper clicks a view and reads the class of the activity that nextScreen reports as
 * started next.
 */
package lantevik.streambox.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.squareup.picasso.PicassoProvider;

import config.AppConfig;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import lantevik.streambox.activity.ui.*;

/** The home entries of the TV guides and of the live lists with the category search. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends AppTest {

    @Before
    public void setUp() {
        AppConfig.contentUrl = "";
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit writes the values to disk before returning, so they are already stored when a
        // home is built.
        prefs().edit().putString("login_type", "xui").putString("date_tv", "01 Jan 2024")
                .putBoolean("ui_category", false).commit(); // live synced, categories off
    }

    /** The screen the home's view opens. */
    private static String opens(Activity home, int id) {
        // The click has to start a screen here; opens then reads that screen's class name from the
        // next started intent.
        home.findViewById(id).performClick();
        return nextScreen(home).getComponent().getClassName();
    }

    @Test
    public void epgOneTile() {
        assertEquals(EPGOneActivity.class.getName(), opens(open(new Intent(context(), GlossyActivity.class)), R.id.menu_epg));
    }

    @Test
    public void epgTwoTile() {
        assertEquals(EPGTwoActivity.class.getName(), opens(open(new Intent(context(), VUIActivity.class)), R.id.menu_epg_now));
    }

    @Test
    public void liveOpensFilter() {
        assertEquals(FilterActivity.class.getName(), opens(open(new Intent(context(), BlackPantherActivity.class)), R.id.menu_live));
    }

    @Test
    public void playlistLiveOpensFilter() {
        // This test swaps setUp's xui login type for playlist before opening PlaylistActivity.
        prefs().edit().putString("login_type", "playlist").commit();
        Activity home = open(new Intent(context(), PlaylistActivity.class));
        assertEquals(FilterPlaylistActivity.class.getName(), opens(home, R.id.iv_live));
    }
}
