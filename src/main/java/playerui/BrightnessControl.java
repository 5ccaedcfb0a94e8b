package playerui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of the player window, changed in steps by the player view's swipe gesture.
 * The level only applies to this window; the system setting is left alone.
 */
public final class BrightnessControl {

    /** Number of steps between the darkest and the brightest level. */
    public static final int MAX_LEVEL = 30;

    public final Activity activity;
    /** Current step, -1 until the first change (the window then follows the system brightness). */
    public int currentLevel = -1;

    public BrightnessControl(Activity activity) {
        this.activity = activity;
    }

    /** Screen brightness of the window, 0..1, or -1 when the window follows the system. */
    public float getScreenBrightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** Sets the window brightness, 0..1. */
    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Moves the brightness one step up or down and returns the new step (0..MAX_LEVEL). The first
     * change starts from the window's brightness, or from the middle when that is unknown.
     */
    public int changeBrightness(boolean increase) {
        if (currentLevel < 0) {
            float current = getScreenBrightness();
            currentLevel = current < 0 ? MAX_LEVEL / 2 : Math.round(current * MAX_LEVEL);
        }
        currentLevel = Math.max(0, Math.min(MAX_LEVEL, currentLevel + (increase ? 1 : -1)));
        // Level 0 keeps a little light so that the screen never turns fully black.
        setScreenBrightness(Math.max(0.01f, currentLevel / (float) MAX_LEVEL));
        return currentLevel;
    }
}
