/*
 * A static-only helper. parent supplies just the context, while root and attachToRoot go unchanged
 * to LayoutInflater.inflate.
 */
package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates an adapter row with the parent's context.
 */
public final class LayoutInflater2 {

    private LayoutInflater2() {
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
