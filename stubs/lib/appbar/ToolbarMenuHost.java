package appbar;

import android.view.Window;

/** Stand-in for appcompat ToolbarActionBar fields ResultHandler reads (library code no job runs). */
public class ToolbarMenuHost {
    public Window.Callback windowCallback;
    public Wrapper toolbarWrapper;

    /** The toolbar decor. */
    public static class Wrapper {
        public Bar toolbar;
    }

    /** The toolbar (isMenuShowing = overflow menu shown). */
    public static class Bar {
        public boolean isMenuShowing() {
            return false;
        }
    }
}
