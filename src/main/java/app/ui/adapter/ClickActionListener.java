/*
 * Shared click handler whose kind picks one of two actions; target, data and extra are cast to
 * different types for each kind. Kind 0 toggles a category's filter checkbox in a
 * FilterCategoryAdapter row. It stores or removes the category id in the filter table matching the
 * activity's filter type, marks the activity changed, and shows a toast. Any other kind reads a
 * report message from an EditText; if the message is non-blank and the device is online, it sends
 * the message with the category id through an ApiTask.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.handlers.ActionHandler;
import items.ChannelItem;
import network.ApiClient;
import prefs.SharedPref;
import app.tasks.ApiTask;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.ImageLoadCallback;

import lantevik.streambox.R;
import lantevik.streambox.activity.FilterCategoriesActivity;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;

    public ClickActionListener(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object extra = this.extra;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                FilterCategoryAdapter listener = (FilterCategoryAdapter) target;
                ChannelItem item = (ChannelItem) data;
                ItemViewHolder holder = (ItemViewHolder) extra;
                // The flag is flipped first, so the icon, the database call and the toast all use
                // the new state.
                boolean toggled = !item.selected;
                item.selected = toggled;
                holder.icon.setImageResource(Boolean.TRUE.equals(toggled) ? R.drawable.ic_filter_checked : R.drawable.ic_filter_unchecked);
                // The adapter's callback is a CallbackDispatcher whose target must be the
                // FilterCategoriesActivity that owns the filter tables.
                CallbackDispatcher dispatcher = (CallbackDispatcher) listener.callback;
                boolean on = item.selected;
                String streamId = item.id;
                FilterCategoriesActivity activity = (FilterCategoriesActivity) dispatcher.target;
                // Set on every toggle, including one that undoes an earlier toggle.
                activity.isChanged = true;
                // filterType picks the table: "series" and "movie" map to their own tables, and
                // any other value falls back to filter_live.
                switch (activity.filterType) {
                    case "series":
                        if (on) {
                            activity.dbHelper.addFilter("filter_series", streamId);
                            break;
                        } else {
                            activity.dbHelper.removeFilter("filter_series", streamId);
                            break;
                        }
                    case "movie":
                        if (on) {
                            activity.dbHelper.addFilter("filter_movie", streamId);
                            break;
                        } else {
                            activity.dbHelper.removeFilter("filter_movie", streamId);
                            break;
                        }
                    default:
                        if (on) {
                            activity.dbHelper.addFilter("filter_live", streamId);
                            break;
                        } else {
                            activity.dbHelper.removeFilter("filter_live", streamId);
                            break;
                        }
                }
                Toasty.makeText(activity, activity.getString(on ? R.string.toast_filter_added : R.string.toast_filter_removed), Toasty.SUCCESS);
                break;
            default:
                ActionHandler handler = (ActionHandler) target;
                EditText editText = (EditText) data;
                String categoryId = (String) extra;
                Context context = (Activity) handler.activity;
                // The text is trimmed only for the emptiness test, so a message of only spaces
                // counts as empty.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    // Empty input shows an inline error on the field and moves focus to it;
                    // nothing is sent.
                    editText.setError(context.getString(R.string.err_report_empty));
                    editText.requestFocus();
                } else {
                    // The sent message is the untrimmed text. For example, "  hi " passes the
                    // check as "hi" but is sent with its spaces.
                    String reportMsg = editText.getText().toString();
                    SharedPref session = (SharedPref) handler.session;
                    // When offline, a toast is shown and no request is built; the typed text stays
                    // in the field.
                    if (!NetworkUtils.isConnected(context)) {
                        Toast.makeText(context, context.getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        // The handler's ApiClient builds a post_report request from the category
                        // id, the message, and the session's user name and server URL. The
                        // response goes to an ImageLoadCallback of kind 10.
                        new ApiTask(new ImageLoadCallback(handler, 10), ((ApiClient) handler.apiClient).buildRequest("post_report", categoryId, reportMsg, session.getUserName(), session.getServerUrl())).execute();
                    }
                }
                break;
        }
    }
}
