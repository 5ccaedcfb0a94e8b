/*
 * Tests the live player's buttons and its sleep timer under Robolectric in landscape. play signs
 * in demo, sets a two-channel AppConfig.liveList at position 0, opens ExoPlayerLiveActivity and
 * waits until ExoPlayer is ready. Each test then clicks controls and checks player state,
 * visibility and icons, which are compared by the drawable's resource id. sleep enables the timer
 * through AppConfig before calling play. timerOff resets those static fields after every test, so
 * later tests start without a timer.
 */
package lantevik.streambox.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.media3.common.Player;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import items.PosterItem;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;
import prefs.SharedPref;

/** The live player's controls and its sleep timer (issue 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LiveControlsTest extends AppTest {

    /** demo signed in, Stand-in News picked from a two-channel list, streams as TS. */
    ExoPlayerLiveActivity play() {
        new SharedPref(context()).setLogin("Demo", "demo", "demo123", panelUrl);
        // With live_format 2 the player requests .ts streams, as playChannel in LiveTvTest asserts
        // for the same setting.
        prefs().edit().putInt("live_format", 2).apply();
        AppConfig.liveList = new ArrayList<>(List.of(new PosterItem("101", "Stand-in News", "", "1"),
                new PosterItem("102", "Stand-in World", "", "1")));
        // livePosition indexes liveList, so 0 starts on 101 and the next button moves to 102.
        AppConfig.livePosition = 0;
        ExoPlayerLiveActivity p = open(new Intent(context(), ExoPlayerLiveActivity.class));
        waitFor(() -> p.exoPlayer.getPlaybackState() == Player.STATE_READY);
        return p;
    }

    @After
    public void timerOff() {
        AppConfig.timerEnabled = false;
        AppConfig.sleepMinutes = 0;
        AppConfig.timerEndAction = 0;
    }

    static int icon(ImageView v) {
        // The shadow records which resource built the drawable, so icons are compared by id rather
        // than by pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void subtitlesPlayPauseResize() {
        ExoPlayerLiveActivity p = play();
        p.subtitleButton.performClick(); // subtitles start off
        // After the first click, track type 3 is no longer in the disabled set; the second click
        // adds it back. The icon follows each state.
        assertFalse(p.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        assertEquals(R.drawable.subtitles_on, icon(p.subtitleButton));
        p.subtitleButton.performClick();
        assertTrue(p.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        assertEquals(R.drawable.subtitles_off, icon(p.subtitleButton));
        p.playButton.performClick();
        assertFalse(p.exoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.playback_play, icon(p.playButton));
        p.playButton.performClick();
        assertTrue(p.exoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.playback_pause, icon(p.playButton));
        // Three resize clicks are recorded in turn. The third lands on mode 0, which the expected
        // array checks along with the two before it.
        int[] modes = new int[3];
        for (int i = 0; i < 3; i++) {
            p.findViewById(R.id.live_resize).performClick();
            modes[i] = p.playerView.getResizeMode();
        }
        assertArrayEquals(new int[]{3, 4, 0}, modes); // zoom, fill, fit
    }

    @Test
    public void panelsTracksClose() {
        ExoPlayerLiveActivity p = play();
        // The more button shows controlsPanel, and its tracks entry opens a dialog. Close hides
        // the panel, and live_close finishes the activity.
        p.findViewById(R.id.live_more).performClick();
        assertEquals(View.VISIBLE, p.controlsPanel.getVisibility());
        p.findViewById(R.id.live_controls_tracks).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        p.findViewById(R.id.live_controls_close).performClick();
        assertEquals(View.GONE, p.controlsPanel.getVisibility());
        p.findViewById(R.id.live_tracks).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        p.findViewById(R.id.live_close).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void multiScreen() {
        ExoPlayerLiveActivity p = play();
        // After next, the current channel is 102, so the multi-screen intent must carry 102 and
        // the is_player flag while the player finishes.
        p.findViewById(R.id.live_next).performClick();
        p.findViewById(R.id.live_multi).performClick();
        Intent i = nextScreen(p);
        assertEquals(MultipleScreenActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("is_player", false));
        assertEquals("102", i.getStringExtra("stream_id"));
        assertTrue(p.isFinishing());
    }

    /** The sleep timer starts with the stream and, after its minutes, runs the end action. */
    ExoPlayerLiveActivity sleep(int action) throws InterruptedException {
        // The timer settings are in place before play, so the activity creates countDownTimer when
        // the stream starts.
        AppConfig.timerEnabled = true;
        AppConfig.sleepMinutes = 1;
        AppConfig.timerEndAction = action;
        ExoPlayerLiveActivity p = play();
        assertNotNull(p.countDownTimer);
        p.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE); // the stand-in's stream is short; a channel runs on
        // The test clock runs ahead of the stream, which then buffers; in the last seconds the
        // clock keeps pace until the stream plays, as a real channel would when the timer ends.
        waitFor(() -> p.durationMillis <= 2000);
        // The looper and real time each advance 10 ms per turn, so the app's clock no longer
        // outruns the stream. The loop ends once playback runs or the timer has already fired.
        while (!p.exoPlayer.isPlaying() && AppConfig.timerEnabled) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // timerEnabled turning false marks that the end action has run, so the assertions that
        // follow see its effect.
        waitFor(() -> !AppConfig.timerEnabled);
        return p;
    }

    @Test
    public void sleepTimerPauses() throws InterruptedException {
        // Action 0 must pause and keep the activity; action 1, in the next test, must finish it.
        ExoPlayerLiveActivity p = sleep(0);
        assertFalse(p.exoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.playback_play, icon(p.playButton));
        assertFalse(p.isFinishing());
    }

    @Test
    public void sleepTimerClosesPlayer() throws InterruptedException {
        assertTrue(sleep(1).isFinishing());
    }
}
