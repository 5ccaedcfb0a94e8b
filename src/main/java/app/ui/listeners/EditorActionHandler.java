/*
 * Closes the category search on two filter screens with one listener type. kind picks the screen
 * that the held Object is cast to, and the text is filtered through that screen's adapter.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;

/**
 * Search key of the category search box: 3 on FilterActivity, 4 on FilterPlaylistActivity. The
 * categories are filtered by the typed text and the keyboard closes.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    /**
     * 3 means FilterActivity and any other value means FilterPlaylistActivity, so a kind that does
     * not match the screen fails at the cast.
     */
    public final int kind;
    public final Object activity;

    public EditorActionHandler(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other IME actions return false so the text view keeps its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        String text = view.getText().toString();
        if (kind == 3) {
            FilterActivity filterActivity = (FilterActivity) activity;
            // With no adapter yet, the text is ignored but the keyboard still closes.
            if (filterActivity.adapter != null) {
                filterActivity.adapter.getFilter().filter(text);
            }
        } else {
            FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) activity;
            if (filterPlaylistActivity.adapter != null) {
                filterPlaylistActivity.adapter.getFilter().filter(text);
            }
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
