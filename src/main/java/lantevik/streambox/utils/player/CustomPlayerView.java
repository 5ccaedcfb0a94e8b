package lantevik.streambox.utils.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.ui.PlayerSheet;
import app.ui.listeners.ActionRunnable;

import lantevik.streambox.R;

import playerui.BrightnessControl;

import volume.VolumeHelper;

/**
 * The movie player's view: media3's PlayerView plus a level overlay in its error message view,
 * vertical swipes for brightness (left half) and volume (right half), and the app's track and
 * speed sheet behind the controller's settings button.
 */
public class CustomPlayerView extends PlayerView {

    /** Swipe distance, as a part of the view height, for one brightness or volume step. */
    private static final int SWIPE_STEPS = 30;

    /** The view's error message text, reused to show the volume or brightness level. */
    public final TextView errorMessageView;
    /** Clears the level text, its icon and the highlight (ActionRunnable 17). */
    public final Runnable hideOverlayRunnable = new ActionRunnable(this, 17);
    public BrightnessControl brightnessControl;

    private final GestureDetector gestureDetector;
    private boolean swiping;
    private float swipeDistance;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorMessageView = findViewById(R.id.exo_error_message);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swiping = false;
                swipeDistance = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || brightnessControl == null || !getUseController()
                        || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                swiping = true;
                removeCallbacks(hideOverlayRunnable);
                swipeDistance += distanceY;
                float step = Math.max(1f, getHeight() / (float) SWIPE_STEPS);
                while (Math.abs(swipeDistance) >= step) {
                    boolean up = swipeDistance > 0;
                    swipeDistance += up ? -step : step;
                    onSwipeStep(e1.getX() < getWidth() / 2f, up);
                }
                return true;
            }
        });
        View settingsButton = findViewById(R.id.exo_settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(v -> new PlayerSheet(getContext(), getPlayer()).show());
        }
    }

    public void setBrightnessControl(BrightnessControl brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /** Icon beside the level text: a speaker, crossed out when the sound is off. */
    public void setIconVolume(boolean volumeActive) {
        errorMessageView.setCompoundDrawablesWithIntrinsicBounds(volumeActive
                ? android.R.drawable.ic_lock_silent_mode_off
                : android.R.drawable.ic_lock_silent_mode, 0, 0, 0);
    }

    /** Shows the level text in red while the loudness boost is on. */
    public void setHighlight(boolean active) {
        errorMessageView.setTextColor(active ? Color.RED : Color.WHITE);
    }

    private void onSwipeStep(boolean leftHalf, boolean up) {
        if (leftHalf) {
            int level = brightnessControl.changeBrightness(up);
            setCustomErrorMessage(" " + level);
            errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int current = VolumeHelper.getVolume(brightnessControl.activity, false, audioManager);
            VolumeHelper.adjustVolume(brightnessControl.activity, audioManager, this, up, current);
            setIconVolume(VolumeHelper.getVolume(brightnessControl.activity, false, audioManager) != 0);
        }
        setHighlight(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (swiping) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                postDelayed(hideOverlayRunnable, 800L);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
