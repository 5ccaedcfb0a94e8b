/*
 * Holds a view's alpha, left, top and elevation; copyFrom overwrites all four fields of the first
 * argument with those of the second.
 */
package androidx.nemosofts.material;

public final class LayoutState {
    public float alpha;
    public int left;
    public int top;
    public float elevation;

    public static void copyFrom(LayoutState layoutState, LayoutState layoutState2) {
        layoutState.alpha = layoutState2.alpha;
        layoutState.left = layoutState2.left;
        layoutState.top = layoutState2.top;
        layoutState.elevation = layoutState2.elevation;
    }
}
