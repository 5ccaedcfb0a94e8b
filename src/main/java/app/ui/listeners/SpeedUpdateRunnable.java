/*
 * Updates the speed gauge of the network speed screen with a measured speed. Mode 0 animates the
 * needle from the activity's previous angle to its current angle and shows the value as download
 * speed. Any other mode snaps the needle to the current angle and shows the value as total speed.
 * Both modes read their angles from the activity, so those must be set before the runnable runs,
 * and holder.target must be a NetworkSpeedActivity or the cast throws.
 */
package app.ui.listeners;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.speedtest.SpeedTestHolder;

import lantevik.streambox.activity.NetworkSpeedActivity;

public final class SpeedUpdateRunnable implements Runnable {

    public final SpeedTestHolder holder;

    public final double speed;
    public final int mode;

    public SpeedUpdateRunnable(SpeedTestHolder holder, double speed, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.speed = speed;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                NetworkSpeedActivity activity = (NetworkSpeedActivity) holder.target;
                // Animate arrow
                RotateAnimation animate = new RotateAnimation(
                        activity.previousAngle,
                        activity.currentAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                );
                animate.setInterpolator(new LinearInterpolator());
                // For example, previous 30 and current 120 turn the needle 90 degrees at a steady
                // rate about its centre over 500 ms.
                animate.setDuration(500);
                // RotateAnimation changes only how the needle is drawn, not its rotation property:
                // fillAfter keeps the needle at the new angle when the animation ends.
                animate.setFillAfter(true);
                activity.needleView.startAnimation(animate);

                // Update text
                activity.downloadSpeedText.setText(String.format("Download Speed: %s", NetworkSpeedActivity.formatSpeed(speed)));
            }
            default -> {
                NetworkSpeedActivity activity = (NetworkSpeedActivity) holder.target;
                // The rotation replaces the drawing that a filled-after animation keeps.
                activity.needleView.clearAnimation();
                activity.needleView.setRotation(activity.currentAngle);
                activity.totalSpeedText.setText(String.format("Total Speed: %s", NetworkSpeedActivity.formatSpeed(speed)));
            }
        }
    }
}
