/*
 * Starts episode playback from the series details screen: it stores the chosen position in
 * AppConfig.episodeIndex, fills the shared AppConfig.playList with the activity's episodeList, and
 * opens ExoPlayerActivity with player_type "episodes".
 */
package app.ui.listeners;

import android.content.Intent;

import java.util.ArrayList;

import config.AppConfig;
import interfaces.EpisodeListener;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerActivity;

public final class EpisodePlayListener implements EpisodeListener {

    public final DetailsSeriesActivity activity;

    public EpisodePlayListener(DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void episode(int position) {
        // An empty episode list returns before any shared AppConfig state is touched, so the
        // previous index and playlist stay as they were.
        if (activity.episodeList.isEmpty()) {
            return;
        }
        AppConfig.episodeIndex = position;
        ArrayList stream_list = AppConfig.playList;
        // Clearing before addAll leaves the shared list holding only this series' episodes, not
        // those left from an earlier call.
        if (!stream_list.isEmpty()){
            stream_list.clear();
        }
        stream_list.addAll(activity.episodeList);

        Intent intent = new Intent(activity, ExoPlayerActivity.class);
        intent.putExtra("player_type", "episodes");
        activity.startActivity(intent);
    }
}
