package drag;

/** Stand-in for customview ViewDragHelper as the settle runnable asks it. */
public class DragHelper {
    public boolean isSettling() {
        return false;
    }
}
