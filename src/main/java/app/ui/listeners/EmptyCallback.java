package app.ui.listeners;

import java.util.ArrayList;

import items.EpisodeItem;
import lantevik.streambox.activity.CatchUpEpgActivity;
import models.CatchUpItem;

/**
 * Task form: shows the archive programmes of one day in CatchUpEpgActivity. The day is an
 * entry of the activity's dateList (id "yyyy-MM-dd"); its programmes from epgItems go into
 * epgList, which showEpg() displays (setEmptyVisible(false) when the day has none).
 */
public final class EmptyCallback extends util.BackgroundTask {

    public final CatchUpEpgActivity activity;
    public final EpisodeItem day;
    public final ArrayList<CatchUpItem> programmes = new ArrayList<>();

    public EmptyCallback(CatchUpEpgActivity activity, EpisodeItem day) {
        this.activity = activity;
        this.day = day;
    }

    @Override
    public void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    public String doInBackground() {
        for (CatchUpItem item : new ArrayList<>(activity.epgItems)) {
            if (item.start != null && item.start.startsWith(day.id)) {
                programmes.add(item);
            }
        }
        return programmes.isEmpty() ? "0" : "1";
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        activity.epgList.clear();
        activity.epgList.addAll(programmes);
        if (programmes.isEmpty()) {
            activity.setEmptyVisible(false);
        } else {
            activity.showEpg();
        }
    }
}
