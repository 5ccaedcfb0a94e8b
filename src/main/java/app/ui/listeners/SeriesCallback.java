package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import app.model.SeriesItem;
import app.ui.adapter.MovieSelectCallback;
import callbacks.DataCallback;
import prefs.SharedPref;

import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.SeriesActivity;

/**
 * Callbacks of the series list, by kind. 0: the category filter screen closed; changed filters
 * reload the screen. 5: a series was clicked and its details open. 2: the password check of a
 * category passed (or no password is set), so the list loads. 3: the categories arrived through
 * the screen's CategoryLoader (handled as SeriesResultCallback 1).
 */
public final class SeriesCallback implements ActivityResultCallback<ActivityResult>, MovieSelectCallback,
        dialogs.EmptyCallback, DataCallback {

    public final int kind;
    public final SeriesActivity activity;

    public SeriesCallback(SeriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            activity.recreate();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= activity.seriesList.size()) {
            return;
        }
        SeriesItem item = (SeriesItem) (Object) activity.seriesList.get(position);
        // A playlist's series entry is a stream of its own, with no details on a panel.
        if ("playlist".equals(new SharedPref(activity).getLoginType())) {
            Intent intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "single");
            intent.putExtra("video_name", item.name);
            intent.putExtra("video_url", item.id);
            activity.startActivity(intent);
            return;
        }
        openDetails(activity, item);
    }

    /**
     * Opens the details screen of a series.
     */
    public static void openDetails(Context context, SeriesItem item) {
        Intent intent = new Intent(context, DetailsSeriesActivity.class);
        intent.putExtra("series_id", item.id);
        intent.putExtra("series_name", item.name);
        intent.putExtra("series_cover", item.cover);
        intent.putExtra("series_rating", item.rating);
        context.startActivity(intent);
    }

    @Override
    public void onEmpty() {
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesTaskRunnable(activity, 1), 0);
    }

    @Override
    public void onConfirm() {
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesTaskRunnable(activity, 1), 0);
    }

    @Override
    public void onStart() {
        new SeriesResultCallback(activity, 1).onStart();
    }

    @Override
    public void onResult(String status, ArrayList list) {
        new SeriesResultCallback(activity, 1).onResult(status, list);
    }
}
