/*
 * Posted work for a SmoothCheckBox: index 0 runs the box's runPosted step, and any other index
 * requests a redraw through postInvalidate, which may be called off the UI thread.
 */
package androidx.nemosofts.material;

public final class SmoothCheckBoxRunnable implements Runnable {

    public final int index;
    public final SmoothCheckBox checkBox;

    public SmoothCheckBoxRunnable(SmoothCheckBox smoothCheckBox, int i) {
        this.index = i;
        this.checkBox = smoothCheckBox;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                SmoothCheckBox.runPosted(this.checkBox);
                return;
            default:
                this.checkBox.postInvalidate();
                return;
        }
    }
}
