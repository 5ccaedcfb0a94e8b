/*
 * Turns a click on one home menu item into navigation, a sync or a dialog, chosen by a fixed
 * action number. Live, movies and series open only if a sync date is stored for them, and start
 * their sync instead when it is empty. Several other screens require isDataLoaded. Refresh items
 * ask for confirmation through an ActionCallback whose mode routes a retry back to the matching
 * sync.
 */
package callback;

import android.content.Intent;
import android.view.View;

import dialogs.DialogUtils;

import lantevik.streambox.activity.CatchUpActivity;
import lantevik.streambox.activity.CategoriesActivity;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.MultipleScreenActivity;
import lantevik.streambox.activity.NotificationsActivity;
import lantevik.streambox.activity.ProfileActivity;
import lantevik.streambox.activity.RadioActivity;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.SettingActivity;
import lantevik.streambox.activity.ui.BlackPantherActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final BlackPantherActivity activity;

    public MenuClickListener(BlackPantherActivity blackPantherActivity, int i) {
        this.action = i;
        this.activity = blackPantherActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BlackPantherActivity activity = this.activity;
        switch (action) {
            case 0: {
                // An empty date_tv means no live sync date is stored, so the click starts a sync
                // instead of opening the screen.
                if (activity.sharedPref.getCurrent("date_tv").isEmpty()) {
                    activity.syncLive();
                    return;
                }
                Intent intent = new Intent(activity, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
                activity.startActivity(intent);
                return;
            }
            case 1: {
                if (activity.sharedPref.getCurrent("date_movies").isEmpty()) {
                    activity.syncMovies();
                    return;
                }
                Intent intent = new Intent(activity, MovieActivity.class);
                intent.putExtra("pageType", "online");
                activity.startActivity(intent);
                return;
            }
            case 2:
                if (activity.sharedPref.getCurrent("date_series").isEmpty()) {
                    activity.syncSeries();
                    return;
                }
                // Unlike the live and movies screens, the series screen gets no pageType extra.
                activity.startActivity(new Intent(activity, SeriesActivity.class));
                return;
            case 3:
                // Categories, multiple screens, catch-up and radio do nothing while isDataLoaded
                // is false, and no sync is started for them.
                if (activity.isDataLoaded()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    return;
                }
                return;
            case 4:
                if (activity.isDataLoaded()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    return;
                }
                return;
            case 5:
                // When data is present, the user confirms first. The dialog's ActionCallback mode
                // 2 makes a retry call syncLive, and modes 4 and 6 below choose syncMovies and
                // syncSeries.
                if (!activity.sharedPref.getCurrent("date_tv").isEmpty()) {
                    DialogUtils.showRefreshDialog(activity, "date_tv", new ActionCallback(activity, 2));
                    return;
                } else {
                    activity.syncLive();
                    return;
                }
            case 6:
                if (!activity.sharedPref.getCurrent("date_movies").isEmpty()) {
                    DialogUtils.showRefreshDialog(activity, "date_movies", new ActionCallback(activity, 4));
                    return;
                } else {
                    activity.syncMovies();
                    return;
                }
            case 7:
                if (!activity.sharedPref.getCurrent("date_series").isEmpty()) {
                    DialogUtils.showRefreshDialog(activity, "date_series", new ActionCallback(activity, 6));
                    return;
                } else {
                    activity.syncSeries();
                    return;
                }
            case 8:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            case 9:
                if (activity.isDataLoaded()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                    return;
                }
                return;
            case 10:
                if (activity.isDataLoaded()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                    return;
                }
                return;
            case 11:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            case 12:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;
            case 13:
                // ActionCallback.onLogout does not read the mode 0 passed here.
                DialogUtils.showLogoutDialog(activity, new ActionCallback(activity, 0));
                return;
            default:
                // Every action number outside 0 to 13, such as 14 or a negative value, opens
                // settings.
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
        }
    }
}
