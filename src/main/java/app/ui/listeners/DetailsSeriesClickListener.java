/*
 * Handles clicks on the series details screen, with the action fixed at construction choosing what
 * a click does: 0 toggles the series in the "fav_series" table and updates the heart icon and a
 * toast, 1 opens the trailer in YouTubePlayerActivity, and any other value finishes the activity.
 * It reads and writes the activity's fields directly, so dbHelper, ivFav and the series fields
 * must be set before a click arrives.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import database.FavoritesRepo;
import item.FavouriteSeriesItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.YouTubePlayerActivity;

public final class DetailsSeriesClickListener implements View.OnClickListener {

    public final int action;
    public final DetailsSeriesActivity activity;

    public DetailsSeriesClickListener(DetailsSeriesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:

                if (activity.dbHelper.isFav("fav_series", activity.seriesId)){
                    FavoritesRepo dbHelper = activity.dbHelper;
                    String seriesId = activity.seriesId;
                    // The row removed is the one matching the current user id from sharedPref and
                    // this series id; a null id skips the delete, but the icon and toast below
                    // still change.
                    if (seriesId != null) {
                        try {
                            if (dbHelper.isFav("fav_series", seriesId)) {
                                dbHelper.database.delete("fav_series", "user_id=? AND series_id=?",
                                        new String[]{String.valueOf(dbHelper.sharedPref.getUserId()), seriesId});
                            }
                        } catch (Exception e) {
                            // a failed removal leaves the favourite in place
                        }
                    }
                    // The icon and toast switch to the removed state even when the delete threw,
                    // because the catch above swallows the exception.
                    activity.ivFav.setImageResource(R.drawable.ic_favorite);
                    Toasty.makeText(activity, activity.getResources().getString(R.string.favorite_remove), 1);
                } else {
                    FavouriteSeriesItem item = new FavouriteSeriesItem(activity.seriesName,activity.seriesId,activity.seriesCover,activity.seriesRating);
                    activity.dbHelper.addToFav("fav_series", item, 0);
                    activity.ivFav.setImageResource(R.drawable.ic_favorited);
                    Toasty.makeText(activity, activity.getResources().getString(R.string.favorite_add), 1);
                }
                break;

            case 1:

                // The trailer opens only while ll_trailer_view is GONE and trailerId is non-null
                // and non-empty; otherwise the click does nothing.
                if (activity.findViewById(R.id.ll_trailer_view).getVisibility() == View.GONE){
                    if (activity.trailerId != null && !activity.trailerId.isEmpty()) {
                        Intent intent = new Intent(activity, YouTubePlayerActivity.class);
                        intent.putExtra("stream_id", activity.trailerId);
                        activity.startActivity(intent);
                    }
                }
                break;

            default:
                // Every action other than 0 and 1 closes the screen.
                activity.finish();
        }
    }
}
