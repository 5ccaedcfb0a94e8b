/*
 * Runs the movie screens of the app under Robolectric in landscape against a stub panel server,
 * each test starting from a signed-in, freshly synced movie catalogue with empty favourite, recent
 * and seek tables. Tests open activities through intents, wait for asynchronous loads, click views
 * found by their text, and then check list contents, intent extras, player state, repository rows
 * and the requests the stub server logged. The private helpers carry the shared steps: `click` and
 * `find` walk the view tree, `details` opens a details screen once its info is shown, `served`
 * counts logged requests, and `crypt` reproduces the stored download format.
 */
package lantevik.streambox.movies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.tasks.SyncTask;
import callback.DownloadManager;
import database.FavoritesRepo;
import interfaces.SyncListener;
import items.MovieItem;
import items.PosterItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.DownloadService;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.GalleryActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.live.LiveTvTest;
import models.DownloadItem;
import prefs.SharedPref;
import stubs.server.StubServer;

/** Movies (issue 7): list, details, player, favourite, gallery, report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MoviesTest extends AppTest {

    /**
     * Created in the setup only after the sync has finished; tests use it both to seed tables and
     * to read back what the screens wrote.
     */
    FavoritesRepo repo;

    /**
     * Runs before every test in a fixed order: start the image provider, go online, store the
     * login, sync, and only then clear the user tables, since the repository is read after the
     * sync.
     */
    @Before
    public void signInAndSync() {
        // Android starts the library's PicassoProvider at launch; Robolectric only on first use.
        context().getContentResolver().getType(Uri.parse("content://lantevik.streambox.com.squareup.picasso"));
        // The device is online.
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Only the internet capability is added, and it is set on the active network, which is the
        // one the app's connectivity check reads.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SharedPref sp = new SharedPref(context());
        sp.setLogin("demo", "demo", "demo123", panelUrl);
        sp.setLoginType("xui");
        // A one-element array lets the anonymous listener hand its result back, since it may only
        // capture effectively final locals.
        String[] status = {null};
        new SyncTask(context(), SyncTask.TYPE_MOVIES, new SyncListener() {
            public void onStart() {
            }

            public void onSyncResult(String s, String message) {
                status[0] = s;
            }
        }).execute();
        // The sync runs asynchronously, so the test polls until the listener has reported and then
        // requires the status "1".
        waitFor(() -> status[0] != null);
        assertEquals("1", status[0]);
        repo = new FavoritesRepo(context());
        // Clearing these three tables keeps favourites, recents and resume positions from earlier
        // tests out of this one.
        for (String table : new String[]{"fav_movie", "recent_movie", "movie_seek"}) {
            repo.clearTable(table);
        }
    }

    @Test
    public void browseCategoriesAndPages() {
        List<MovieItem> all = repo.getAllMovies();
        // Adds 17 movies in category "12", named "Doc B" to "Doc R" ('A' + 1 up to 'A' + 17) with
        // ids "501" to "5017", enough to need more than one page.
        for (int i = 1; i <= 17; i++) {
            MovieItem m = new MovieItem("Doc " + (char) ('A' + i), "50" + i, "", "5", "1");
            m.categoryId = "12";
            all.add(m);
        }
        // The whole list is written back; the synced movies at index 2 and 1 then become the
        // favourite and the recent entry checked further down.
        repo.replaceMovies(all);
        repo.addToFav("fav_movie", all.get(2), 0);
        repo.addRecent("recent_movie", all.get(1), 20);
        MovieActivity a = open(new Intent(context(), MovieActivity.class).putExtra("pageType", "online"));
        waitFor(() -> a.movies.size() == 2);
        assertEquals("The Test Pattern", title(a, 0));
        click(a, "Documentary");
        // The category first shows 15 items, and the count only reaches 18 after scrolling, so the
        // rest is loaded as a further page.
        waitFor(() -> a.movies.size() == 15);
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> a.movies.size() == 18);
        // The category list is scrolled back to the top so that the favourites entry is on screen,
        // because `find` only matches shown views.
        a.categoryView.scrollToPosition(0);
        click(a, a.getString(R.string.category_favourites));
        waitFor(() -> a.movies.size() == 1 && title(a, 0).equals("The Tone Family"));
        click(a, a.getString(R.string.category_recent));
        waitFor(() -> a.movies.size() == 1 && title(a, 0).equals("Silent Frames"));
        click(a, a.getString(R.string.category_latest));
        // The latest view holds all 21 movies, which is 4 synced plus the 17 added; scrolling
        // again must finish loading without adding any.
        waitFor(() -> a.movies.size() == 21);
        assertEquals("The Tone Family", title(a, 0));
        a.recyclerView.scrollBy(0, 5000);
        waitFor(() -> !a.isLoadingMore);
        assertEquals(21, a.movies.size());
        // Choosing date order in the sort dialog must set the `movie_order` preference and reverse
        // the list, moving the first title to the last slot, index 20.
        a.findViewById(R.id.btn_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.radio_date).performClick();
        sort.findViewById(R.id.sort_save).performClick();
        assertTrue(prefs().getBoolean("movie_order", false));
        waitFor(() -> a.movies.size() == 21 && !title(a, 0).equals("The Tone Family"));
        assertEquals("The Tone Family", title(a, 20));
    }

    @Test
    public void playlistCategoryFollowsTheSort() {
        LiveTvTest.playlist();
        // Playlist entries are read as `PosterItem` rather than `MovieItem`, so the `title` helper
        // is not used here.
        MovieActivity a = open(new Intent(context(), MovieActivity.class).putExtra("pageType", "playlist"));
        waitFor(() -> a.movies.size() == 2);
        assertEquals("The Test Pattern", ((PosterItem) a.movies.get(0)).name);
        a.findViewById(R.id.btn_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sort_save).performClick();
        waitFor(() -> a.movies.size() == 2 && ((PosterItem) a.movies.get(0)).name.equals("The Tone Family"));
    }

    @Test
    public void movieOpensDetails() {
        MovieActivity a = open(new Intent(context(), MovieActivity.class).putExtra("pageType", "online"));
        click(a, "Silent Frames");
        // The click must start the details screen with the movie's id, name, rating and an icon
        // URL built from the panel URL plus `images/movie/<id>.png`.
        Intent next = nextScreen(a);
        assertEquals(DetailsMovieActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("stream_id"));
        assertEquals("Silent Frames", next.getStringExtra("stream_name"));
        assertEquals(panelUrl + "images/movie/1002.png", next.getStringExtra("stream_icon"));
        assertEquals("6.1", next.getStringExtra("stream_rating"));
    }

    @Test
    public void detailsShowVodInfo() {
        DetailsMovieActivity d = details("1001", "The Test Pattern");
        assertEquals("The Test Pattern", d.titleText.getText().toString());
        // The stub media is only a few seconds long, so its duration must show as a single digit
        // of seconds.
        assertTrue(d.durationText.getText().toString().matches("00:00:0[1-9]"));
        assertEquals("Drama", d.genreText.getText().toString());
        assertEquals("2021", d.yearText.getText().toString());
        assertEquals("Cy Placeholder", d.directorText.getText().toString());
        assertEquals("Ann Example, Bo Sample", d.castText.getText().toString());
        assertEquals("A quiet evening in front of a test card turns into a story.", d.plotText.getText().toString());
        // The cover is loaded asynchronously, so the test waits until a bitmap drawable has been
        // set.
        waitFor(() -> d.coverImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void playFromStartThenResume() {
        DetailsMovieActivity d = details("1001", "The Test Pattern");
        d.playButton.performClick();
        Intent play = nextScreen(d);
        assertEquals("movie", play.getStringExtra("player_type"));
        assertEquals("ts", play.getStringExtra("movie_container"));
        // The position the player was given, before the main looper runs its first update.
        ActivityController<ExoPlayerActivity> c = build(ExoPlayerActivity.class, play).create();
        ExoPlayer player = c.get().player;
        assertEquals(0, player.getCurrentPosition());
        c.start().resume();
        waitFor(() -> player.isPlaying() && player.getCurrentPosition() > 300);
        // The stub server logs each request with its status, and a matching entry shows that the
        // stream URL was requested and redirected.
        assertTrue(0 < served("/movie/demo/demo123/1001.ts -> 302"));
        assertEquals("The Test Pattern", repo.getMovies("recent_movie", true).get(0).title);
        // Tearing down the player has to store a resume position, which must lie past the 300 ms
        // already played.
        c.pause().stop().destroy();
        long seek = repo.getSeekPosition("movie_seek", "1001", "The Test Pattern");
        assertTrue(seek > 300);
        // A second details screen must now offer resuming, and the player it starts has to begin
        // exactly at the stored position.
        DetailsMovieActivity again = details("1001", "The Test Pattern");
        assertEquals(again.getString(R.string.resume_from),
                ((TextView) again.findViewById(R.id.iv_play_resume)).getText().toString());
        again.playButton.performClick();
        ExoPlayer resumed = build(ExoPlayerActivity.class, nextScreen(again)).create().get().player;
        assertEquals(seek, resumed.getCurrentPosition());
        waitFor(() -> resumed.isPlaying());
    }

    @Test
    public void movieWatchedToTheEndKeepsNoResumePosition() {
        // `setup()` takes the player through the full create-to-resume lifecycle, so the short
        // movie plays on its own until it ends.
        ActivityController<ExoPlayerActivity> c = build(ExoPlayerActivity.class,
                new Intent(context(), ExoPlayerActivity.class).putExtra("player_type", "movie").putExtra("movie_id", "1002")
                        .putExtra("movie_title", "Silent Frames").putExtra("movie_container", "ts")).setup();
        waitFor(() -> c.get().player.getPlaybackState() == Player.STATE_ENDED);
        c.pause().stop().destroy();
        assertFalse(repo.hasSeek("movie_seek", "1002", "Silent Frames"));
    }

    @Test
    public void missingStreamRetriesFiveTimesThenStops() {
        // An id the stub server does not know makes every attempt fail; by the time the "Failed :
        // " toast appears, exactly six toasts must have been shown and the player must be idle.
        ExoPlayerActivity p = open(new Intent(context(), ExoPlayerActivity.class).putExtra("player_type", "movie")
                .putExtra("movie_id", "9999").putExtra("movie_title", "Gone").putExtra("movie_container", "mp4"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed : "));
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(Player.STATE_IDLE, p.player.getPlaybackState());
    }

    @Test
    public void favouriteToggles() {
        DetailsMovieActivity d = details("1002", "Silent Frames");
        // The same button toggles: the first click adds the movie to `fav_movie` and the second
        // removes it.
        d.findViewById(R.id.btn_2).performClick();
        assertEquals("Silent Frames", repo.getMovies("fav_movie", true).get(0).title);
        d.findViewById(R.id.btn_2).performClick();
        assertFalse(repo.isFav("fav_movie", "1002"));
    }

    @Test
    public void galleryShowsTmdbImages() {
        // The key is committed before the details screen opens, because the gallery reads it when
        // it loads.
        prefs().edit().putString("tmdb_key", "stand-in-tmdb-key-0001").commit();
        DetailsMovieActivity d = details("1001", "The Test Pattern");
        d.findViewById(R.id.btn_3).performClick();
        GalleryActivity g = open(nextScreen(d));
        waitFor(() -> g.images.size() == 3 && g.recyclerView.getChildCount() == 3);
        // Gallery rows may carry their click listener on an inner view, so `clickable` finds it
        // before the click requests the full-size image.
        clickable(g.recyclerView.getChildAt(0)).performClick();
        waitFor(() -> 0 < served("/t/p/original/standin1001b1.jpg -> 200"));
    }

    @Test
    public void galleryWithoutKeyIsEmpty() {
        // With an empty key the gallery shows the failed-to-load text and hides its list.
        prefs().edit().putString("tmdb_key", "").commit();
        GalleryActivity g = open(new Intent(context(), GalleryActivity.class).putExtra("tmdb_id", "1001"));
        waitFor(() -> g.emptyView.length() > 0);
        assertEquals(g.getString(R.string.failed_to_load), g.emptyView.getText().toString());
        assertEquals(View.GONE, g.recyclerView.getVisibility());
    }

    @Test
    public void reportRefusesBlankMessage() {
        DetailsMovieActivity d = details("1001", "The Test Pattern");
        d.findViewById(R.id.btn_4).performClick();
        Dialog r = ShadowDialog.getLatestDialog();
        EditText text = r.findViewById(R.id.report_text);
        text.setText("   ");
        // The number of logged report requests taken before sending lets the test prove that a
        // whitespace-only message sends nothing.
        long reports = served("api.example");
        r.findViewById(R.id.report_send).performClick();
        assertEquals(d.getString(R.string.err_report_empty), text.getError().toString());
        assertEquals(reports, served("api.example"));
        text.setText("No sound");
        r.findViewById(R.id.report_send).performClick();
        waitFor(() -> "Thank you, your report was sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isShowing());
    }

    @Test
    public void downloadStoresEncryptedFile() throws Exception {
        // Downloads and local videos need the video-media permission granted up front.
        grantStorage();
        DetailsMovieActivity d = details("1001", "The Test Pattern");
        d.downloadButton.performClick();
        // Robolectric only records `startService`, so the recorded intent is run through the
        // service here, as Android would.
        service(shadowOf(d).getNextStartedService());
        NotificationManager nm = context().getSystemService(NotificationManager.class);
        // Finished: the notification counts the file as downloaded; the details' next check
        // hides the progress and offers the button again.
        waitFor(() -> ((TextView) shadowOf(nm).getNotification(1002).contentView.apply(context(), null)
                .findViewById(R.id.files_count)).getText().toString().startsWith("1/1 ")
                && DownloadService.items.isEmpty());
        // Idling the main looper for a second lets the details screen's next check run, which
        // hides the progress and shows the download button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, d.downloadProgress.getVisibility());
        assertEquals(View.VISIBLE, d.downloadButton.getVisibility());
        byte[] movie = Files.readAllBytes(StubServer.defaultDataDir().resolve("media/movie.ts"));
        byte[] stored = Files.readAllBytes(new File(DownloadManager.downloadDir(context()), "The Test Pattern").toPath());
        // The stored file must differ from the served media and yet decrypt back to it byte for
        // byte.
        assertFalse(Arrays.equals(movie, stored));
        assertArrayEquals(movie, crypt(Cipher.DECRYPT_MODE, stored));
    }

    @Test
    public void stopEndsADownload() throws Exception {
        // Port 0 picks a free port, and since this socket never answers, the download stays in
        // progress until it is stopped; try-with-resources closes the socket.
        try (ServerSocket silent = new ServerSocket(0)) {
            DownloadItem item = new DownloadItem();
            item.id = "77";
            DownloadManager.download(context(), item, "http://127.0.0.1:" + silent.getLocalPort() + "/x.ts", "Slow", "ts");
            ServiceController<DownloadService> c = service(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            waitFor(() -> c.get().task != null);
            // Accepting the connection leaves the request hanging, so STOP reaches a task that is
            // still running.
            silent.accept();
            // STOP is delivered as a second start command with start id 2; it must cancel the
            // task, clear the URL list and stop the service with that same intent.
            c.withIntent(new Intent(context(), DownloadService.class).setAction("com.mydownload.action.STOP")).startCommand(0, 2);
            assertTrue(c.get().task.isCanceled() && DownloadService.downloadUrls.isEmpty());
            assertEquals("com.mydownload.action.STOP", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
        }
    }

    @Test
    public void downloadListPlaysDecryptedFile() throws Exception {
        grantStorage();
        byte[] movie = Files.readAllBytes(StubServer.defaultDataDir().resolve("media/movie.ts"));
        // An encrypted copy named "Saved" is written straight into the download folder, so the
        // list and the player see what a finished download would leave.
        Files.write(new File(DownloadManager.downloadDir(context()), "Saved").toPath(), crypt(Cipher.ENCRYPT_MODE, movie));
        DownloadActivity list = open(new Intent(context(), DownloadActivity.class));
        click(list, "Saved");
        Intent play = nextScreen(list);
        assertEquals("download", play.getStringExtra("player_type"));
        ExoPlayer player = ((ExoPlayerActivity) open(play)).player;
        waitFor(() -> player.getPlaybackState() >= Player.STATE_READY);
        // The player has to decrypt the file to read its length, which must be 2873 ms within 100
        // ms.
        assertEquals(2873, player.getDuration(), 100);
    }

    @Test
    public void localVideoPlays() throws Exception {
        grantStorage();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.ts");
        // The MediaStore row only supplies a file path, so the parent folders are created and the
        // media copied there before the list can play it.
        Uri uri = context().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        Cursor row = context().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        row.moveToFirst();
        File video = new File(row.getString(0));
        video.getParentFile().mkdirs();
        Files.copy(StubServer.defaultDataDir().resolve("media/movie.ts"), video.toPath());
        LocalStorageActivity a = open(new Intent(context(), LocalStorageActivity.class));
        click(a, "clip.ts");
        Intent play = nextScreen(a);
        assertEquals("local", play.getStringExtra("player_type"));
        assertEquals(video.getPath(), play.getStringExtra("video_url"));
        ExoPlayer player = ((ExoPlayerActivity) open(play)).player;
        waitFor(() -> player.getPlaybackState() >= Player.STATE_READY);
        // The storage button starts a picker; feeding its result back with the row's URI must
        // start the player with the name "video" and the same path.
        a.findViewById(R.id.btn_allowStorage).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        Intent picked = nextScreen(a);
        assertEquals("video", picked.getStringExtra("video_name"));
        assertEquals(video.getPath(), picked.getStringExtra("video_url"));
    }

    @Test
    public void singleStreamPlays() {
        // The "single" type plays the given URL directly, and the log must show that this URL was
        // requested.
        ExoPlayer player = ((ExoPlayerActivity) open(new Intent(context(), ExoPlayerActivity.class)
                .putExtra("player_type", "single").putExtra("video_name", "Silent Frames")
                .putExtra("video_url", panelUrl + "movie/demo/demo123/1002.ts"))).player;
        waitFor(() -> player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(0 < served("/movie/demo/demo123/1002.ts -> 302"));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Starts the download service with the intent the app sent, as Android would. */
    private static ServiceController<DownloadService> service(Intent intent) {
        // Starts the command with flags 0 and start id 1, the first start a service receives.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** AES/CTR with the player's key, the format of downloaded files. */
    private static byte[] crypt(int mode, byte[] bytes) throws Exception {
        // CTR mode without padding keeps the output the same length as the input, and the same
        // call with the same key and IV both encrypts and decrypts.
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        c.init(mode, new SecretKeySpec("@8374Qywer74@t6@".getBytes(), "AES"), new IvParameterSpec("nstencryptiv1234".getBytes()));
        return c.doFinal(bytes);
    }

    private static long served(String request) {
        // Counts every logged request that contains the given text anywhere, so a path with " -> "
        // and a status matches only that outcome.
        return StubServer.requests().stream().filter(r -> r.contains(request)).count();
    }

    private static View clickable(View v) {
        // Searches depth first and stops as soon as `v` has a listener; if no view below takes
        // clicks, the view passed in is returned.
        for (int i = 0; !v.hasOnClickListeners() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            v = c.hasOnClickListeners() ? c : v;
        }
        return v;
    }

    /** Opens the details of a movie as the movie list does, once the panel's info is shown. */
    private static DetailsMovieActivity details(String id, String name) {
        DetailsMovieActivity d = open(new Intent(context(), DetailsMovieActivity.class).putExtra("stream_id", id)
                .putExtra("stream_name", name).putExtra("stream_icon", "").putExtra("stream_rating", "7"));
        waitFor(() -> d.titleText.length() > 0);
        return d;
    }

    private static String title(MovieActivity a, int i) {
        // Only for pages whose items are `MovieItem`; playlist pages hold `PosterItem` and would
        // fail this cast.
        return ((MovieItem) a.movies.get(i)).title;
    }

    /** Clicks the view showing text (or the nearest ancestor that takes clicks). */
    private static void click(Activity a, String text) {
        View[] found = {null};
        // Lists fill asynchronously, so `find` is retried until the text is shown; the array
        // carries its result out of the lambda.
        waitFor(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = found[0];
        // Climbs to the nearest ancestor with a listener; at each level, if that ancestor contains
        // a poster container, the container is taken instead, since poster cards take clicks
        // there.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
            View poster = v.findViewById(R.id.poster_container);
            v = poster != null ? poster : v;
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Matches only a shown `TextView` whose whole text equals the given text; `contentEquals`
        // also accepts styled text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Children are searched in order and the first match wins, so with duplicate texts the
        // earliest one in the tree is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
