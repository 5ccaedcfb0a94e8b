package sheet;

/** Stand-in for material BottomSheetBehavior.StateSettlingTracker; library code no job runs. */
public class SettleTracker {
    public boolean isPosted;
    public Object behavior;
    public int targetState;

    public void settleToState(int state) {
        this.targetState = state;
    }
}
