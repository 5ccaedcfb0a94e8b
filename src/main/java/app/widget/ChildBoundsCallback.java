package app.widget;

import android.view.View;

/**
 * Bounds of a list's children and of its padded area, for visibility checks.
 */
public interface ChildBoundsCallback {

    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getStartOffset(View view);

    int getEndOffset(View view);
}
