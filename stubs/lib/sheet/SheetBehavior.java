package sheet;

import androidx.customview.widget.ViewDragHelper;

/** Stand-in for the material BottomSheetBehavior internals the settle runnable reads; library code no job runs. */
public class SheetBehavior {
    public ViewDragHelper viewDragHelper;
    public int state;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
