package app.widget;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView layout params that carry the item decoration insets of the child.
 */
public class ItemLayoutParams extends RecyclerView.LayoutParams {

    /** Space the item decorations take around the child. */
    public final Rect decorInsets = new Rect();

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
