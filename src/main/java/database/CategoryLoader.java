package database;

import android.app.Activity;

import java.util.ArrayList;

import app.tasks.PlaylistRequest;
import callbacks.DataCallback;
import items.ChannelItem;

import lantevik.streambox.R;

/**
 * Category loader of the list screens: load(type) reads the categories of a kind (1 live, 2
 * movies, 3 series) for the current login and hands them to the callback.
 */
public final class CategoryLoader {

    public final Activity activity;
    public final DataCallback callback;

    public CategoryLoader(Activity activity, DataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void load(int type) {
        new PlaylistRequest(activity, type, callback).execute();
    }

    /**
     * Fills categories with the loaded ones (status "1"), after the favourites ("01"), recent
     * ("02") and latest ("03") entries when withSpecial is set. Returns the index to select first:
     * the category named by the activity's "cat_id" extra, else the first loaded category; -1 when
     * there is none.
     */
    public static int fillCategories(Activity activity, ArrayList<ChannelItem> categories, boolean withSpecial,
                                     String status, ArrayList list) {
        categories.clear();
        if (withSpecial) {
            categories.add(new ChannelItem("01", activity.getString(R.string.category_favourites)));
            categories.add(new ChannelItem("02", activity.getString(R.string.category_recent)));
            categories.add(new ChannelItem("03", activity.getString(R.string.category_latest)));
        }
        if ("1".equals(status)) {
            categories.addAll(list);
        }
        if (categories.isEmpty()) {
            return -1;
        }
        String catId = activity.getIntent().getStringExtra("cat_id");
        if (catId != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (catId.equals(categories.get(i).id)) {
                    return i;
                }
            }
        }
        return withSpecial && categories.size() > 3 ? 3 : 0;
    }
}
