/*
 * Plain holder for a numbered live-channel row. Its four fields start null, and ContentAdapter
 * assigns them right after construction.
 */
package app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import android.view.View;

import app.widget.BaseViewHolder;

public final class LiveViewHolder extends BaseViewHolder {
    public TextView numberView;
    public ImageHelperView imageView;
    public TextView titleView;
    public LinearLayout container;

    public LiveViewHolder(View itemView) {
        super(itemView);
    }
}
