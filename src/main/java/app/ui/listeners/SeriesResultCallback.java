package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.PositionSelectListener;
import callbacks.DataCallback;
import dialogs.OptionsCallback;
import database.CategoryLoader;

import lantevik.streambox.R;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;

/**
 * Callbacks whose target depends on type. 1: the series categories arrived (PlaylistRequest) and a
 * category row was picked. 2: a layout was picked in the quick options dialog of the multi-screen
 * settings; it is stored as "screen_data" (1 to 5) and confirmed by ActionRunnable 2.
 */
public final class SeriesResultCallback implements DataCallback, PositionSelectListener, OptionsCallback {

    public final int type;
    public final Object target;

    public SeriesResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onStart() {
        SeriesActivity activity = (SeriesActivity) target;
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * The favourites, recent and latest entries come before the loaded categories
     * (CategoryLoader).
     */
    @Override
    public void onResult(String status, ArrayList list) {
        SeriesActivity activity = (SeriesActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        int index = CategoryLoader.fillCategories(activity, activity.categories, true, status, list);
        activity.categorySelector = new CategoryAdapter(activity, activity.categories, this);
        activity.categoryRecycler.setAdapter(activity.categorySelector);
        activity.categoryRecycler.scrollToPosition(index);
        activity.selectCategory(index);
    }

    @Override
    public void onPositionSelected(int originalIndex) {
        ((SeriesActivity) target).selectCategory(originalIndex);
    }

    @Override
    public void onOption(int index) {
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefs.editor;
        editor.putInt("screen_data", index + 1);
        editor.apply();
        // The same views are swapped back by ActionRunnable 2, which also refreshes the preview.
        activity.findViewById(R.id.tv_screen_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.pb_screen_layout).setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 2), 500);
    }
}
