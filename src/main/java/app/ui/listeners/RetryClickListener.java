/*
 * Each change hands the whole current text to the adapter's Filter, which narrows the shown
 * categories. The two other TextWatcher methods do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;

/**
 * Watches the category search box (3 FilterActivity, 4 FilterPlaylistActivity) and filters the
 * categories while the text is typed.
 */
public final class RetryClickListener implements TextWatcher {

    public final int kind;
    public final Object activity;

    public RetryClickListener(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any kind other than 3 is treated as FilterPlaylistActivity. Until an adapter is set,
        // typing is ignored, and that text is not applied when the adapter appears.
        if (kind == 3) {
            FilterActivity filterActivity = (FilterActivity) activity;
            if (filterActivity.adapter != null) {
                filterActivity.adapter.getFilter().filter(s);
            }
        } else {
            FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) activity;
            if (filterPlaylistActivity.adapter != null) {
                filterPlaylistActivity.adapter.getFilter().filter(s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
