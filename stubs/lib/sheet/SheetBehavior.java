package sheet;

/** Stand-in for the material BottomSheetBehavior internals (M drag helper, L state, C = setStateInternal); library code no job runs. */
public class SheetBehavior {
    public drag.DragHelper M;
    public int L;

    public void C(int state) {
        this.L = state;
    }
}
