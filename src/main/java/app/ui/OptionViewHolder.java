/*
 * Holds the title and check mark views of one option row, and makes the row focusable on API
 * levels below 26.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.util.Util;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

public final class OptionViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final View checkView;

    public OptionViewHolder(View view) {
        super(view);
        if (Util.SDK_INT < 26) {
            view.setFocusable(true);
        }
        titleView = (TextView) view.findViewById(R.id.exo_title);
        checkView = view.findViewById(R.id.exo_check);
    }

}
