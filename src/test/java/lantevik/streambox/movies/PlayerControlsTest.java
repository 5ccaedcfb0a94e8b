/*
 * Drives the movie player screen under Robolectric in landscape and checks its controls. Each test
 * starts one movie through playing(), then acts on the screen by clicking views, sending key codes
 * straight to onKeyDown, sending a battery broadcast or setting static AppConfig fields. It then
 * asserts on the player's state, the latest toast and view visibility. row() reads the rows of the
 * dialogs the settings button opens. sleepTimerClosesThePlayer changes static AppConfig fields and
 * resets them in a finally block, so the timer is off again for later tests.
 */
package lantevik.streambox.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ItemViewHolder;
import app.ui.PlayerSheet;
import config.AppConfig;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import network.ApiClient;
import prefs.SharedPref;

/** The VOD player's controls (issue 7): buttons, keys, speed sheet, battery, sleep timer, cast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayerControlsTest extends AppTest {

    @Test
    public void lockResizeInfoPanelAndPip() {
        // The picture-in-picture button is only expected to work when the package manager reports
        // the feature, so the feature is declared before the screen opens.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ExoPlayerActivity p = playing();
        // One click on this button is expected to switch the player view to RESIZE_MODE_FILL.
        p.findViewById(R.id.exo_forkscreen).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, p.playerView.getResizeMode());
        View lock = p.findViewById(R.id.exo_lock);
        lock.performClick();
        assertTrue(p.isPlayerLocked && lock.isSelected());
        // While the player is locked, DPAD_CENTER must not toggle playback, so playWhenReady stays
        // true.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.player.getPlayWhenReady());
        lock.performClick();
        assertFalse(p.isPlayerLocked);
        // The stand-in's movie is audio only: the info panel has no video to describe.
        p.findViewById(R.id.exo_info).performClick();
        // The toast uses a custom TextView, so its text is read from that view, and only its
        // ending is compared.
        assertTrue(((TextView) ShadowToast.getLatestToast().getView()).getText().toString().endsWith("Nothing found."));
        assertEquals(View.GONE, p.findViewById(R.id.ll_restriction).getVisibility());
        p.findViewById(R.id.exo_pip).performClick();
        assertTrue(p.isInPictureInPictureMode());
        // Leaving the app for the small window pauses the screen, not the playback.
        p.player.seekTo(0);
        waitFor(() -> p.player.isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(p);
        assertTrue(p.player.isPlaying());
        // BACK from the small window is expected to finish the activity.
        key(p, KeyEvent.KEYCODE_BACK);
        assertTrue(p.isFinishing());
    }

    @Test
    public void keysPlayPauseAndSeek() {
        ExoPlayerActivity p = playing();
        // playing() left the player playing, so SPACE is expected to turn playWhenReady off.
        key(p, KeyEvent.KEYCODE_SPACE);
        assertFalse(p.player.getPlayWhenReady());
        // The position is just past 300 ms here, and a left step is expected to land exactly on 0.
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, p.player.getCurrentPosition());
        // A right step is expected to stop exactly at getDuration(), not past it.
        key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(p.player.getDuration(), p.player.getCurrentPosition());
        key(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(p.player.getPlayWhenReady());
    }

    @Test
    public void speedSheetSetsSpeed() {
        ExoPlayerActivity p = playing();
        p.findViewById(R.id.exo_settings).performClick();
        // Row 0 of the settings sheet opens a second dialog, the list of speeds, which then
        // becomes the latest dialog.
        row(ShadowDialog.getLatestDialog(), 0).performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        // Row 5 of the speed list is expected to set speed 1.5 and close that dialog.
        row(speeds, 5).performClick();
        assertEquals(1.5f, p.player.getPlaybackParameters().speed, 0);
        assertFalse(speeds.isShowing());
        // A settings row whose subtitle was hidden, bound again to a row with one, shows it.
        p.findViewById(R.id.exo_settings).performClick();
        // The parent of a row is the sheet's RecyclerView, which gives access to its adapter and
        // view holders.
        RecyclerView rows = (RecyclerView) row(ShadowDialog.getLatestDialog(), 0).getParent();
        ItemViewHolder subtitles = (ItemViewHolder) rows.findViewHolderForAdapterPosition(PlayerSheet.ROW_SUBTITLES);
        assertEquals(View.GONE, subtitles.subtitleView.getVisibility());
        // Binding the holder that showed the subtitles row again at ROW_SPEED checks that binding
        // sets the subtitle back to VISIBLE instead of keeping GONE from the earlier bind.
        rows.getAdapter().bindViewHolder(subtitles, PlayerSheet.ROW_SPEED);
        assertEquals(View.VISIBLE, subtitles.subtitleView.getVisibility());
    }

    @Test
    public void batteryIconAndNoCastDevice() {
        ExoPlayerActivity p = playing();
        // Level 50 on a scale of 100 is 50 percent, which is expected to pick ic_battery_50. The
        // icon is polled because the broadcast reaches the receiver later.
        context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        waitFor(() -> shadowOf(((ImageView) p.findViewById(R.id.exo_battery)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_battery_50);
        // Without a cast context the route button stays hidden, and castCurrentMedia only reports
        // the missing device in a toast.
        View cast = p.findViewById(R.id.media_route_button);
        assertEquals(View.GONE, cast.getVisibility());
        assertNull(p.castContext);
        p.castCurrentMedia();
        assertEquals("Cast device not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepTimerClosesThePlayer() {
        // A one-minute timer whose end action closes the player. When it fires, the screen
        // finishes and timerEnabled is expected to be false again.
        AppConfig.timerEnabled = true;
        AppConfig.sleepMinutes = 1;
        AppConfig.timerEndAction = ApiClient.TIMER_CLOSE_PLAYER;
        try {
            ExoPlayerActivity p = playing();
            assertTrue(p.sleepTimer != null);
            waitFor(p::isFinishing);
            assertFalse(AppConfig.timerEnabled);
        } finally {
            // These are static fields, so they are reset here even when an assertion fails,
            // keeping them from affecting other tests.
            AppConfig.timerEnabled = false;
            AppConfig.sleepMinutes = 0;
            AppConfig.timerEndAction = 0;
        }
    }

    /** Plays "The Test Pattern" as the details screen does, once it runs. */
    private static ExoPlayerActivity playing() {
        // Stores the login for panelUrl before the player opens.
        new SharedPref(context()).setLogin("demo", "demo", "demo123", panelUrl);
        ExoPlayerActivity p = open(new Intent(context(), ExoPlayerActivity.class).putExtra("player_type", "movie")
                .putExtra("movie_id", "1001").putExtra("movie_title", "The Test Pattern").putExtra("movie_container", "ts"));
        // A position past 300 ms shows that playback really advanced, not just that the stream was
        // prepared.
        waitFor(() -> p.player.isPlaying() && p.player.getCurrentPosition() > 300);
        return p;
    }

    private static void key(ExoPlayerActivity p, int code) {
        // Calls onKeyDown directly, so the activity's own key handling runs without focus or
        // dispatch.
        p.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** The row at index i of the list a sheet dialog shows, laid out. */
    private static View row(Dialog d, int i) {
        // The first child of the content frame is the sheet's list, and its children are the rows.
        ViewGroup list = (ViewGroup) d.findViewById(android.R.id.content);
        // Rows appear only after the dialog is laid out, so this waits until the list has at least
        // i + 1 children.
        waitFor(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() > i);
        return ((ViewGroup) list.getChildAt(0)).getChildAt(i);
    }
}
