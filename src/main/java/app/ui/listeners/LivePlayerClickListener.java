/*
 * Turns clicks on the live player's controls into actions on ExoPlayerLiveActivity, one listener
 * per control, each fixed to a single action code when it is built. onClick reads and writes the
 * activity's public fields directly (exoPlayer, the button views, resizeMode, dbHelper) and calls
 * its methods for navigation, panels, dialogs and retrying. The current channel comes from the
 * shared AppConfig.liveList and AppConfig.livePosition, so the favourite and multi-screen actions
 * need that list filled and the position in range. Action 14 undoes the error screen that
 * PlayerEventListener shows once its retries run out.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import config.AppConfig;
import database.FavoritesRepo;
import items.PosterItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.MultipleScreenActivity;

/**
 * action selects the behaviour. Values 10 and 12 both open the tracks dialog. Any value above 14
 * falls through to playerView.hideController().
 */
public final class LivePlayerClickListener implements View.OnClickListener {
    /**
     * Fixed for the life of the instance, so a control that needs another action gets its own
     * listener.
     */
    public final int action;
    public final ExoPlayerLiveActivity activity;

    public LivePlayerClickListener(ExoPlayerLiveActivity exoPlayerLiveActivity, int i) {
        this.action = i;
        this.activity = exoPlayerLiveActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every case returns at once, so no case runs into the next.
        switch (action) {
            case 0: {
                // track type 3 holds text tracks
                TrackSelectionParameters parameters = activity.exoPlayer.getTrackSelectionParameters();
                // The branch toggles on whether the text type is in disabledTrackTypes. Each branch copies the current
                // parameters into the builder, so the other settings carry over.
                if (!parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                    ExoPlayer player = activity.exoPlayer;
                    // The cast assumes the player's parameters are
                    // DefaultTrackSelector.Parameters; any other type throws ClassCastException.
                    // Disabling text stops subtitle tracks from being selected, and the icon
                    // switches to the off state.
                    DefaultTrackSelector.Parameters trackParameters = (DefaultTrackSelector.Parameters) parameters;
                    DefaultTrackSelector.Parameters.Builder builder = trackParameters.buildUpon();
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                    player.setTrackSelectionParameters(builder.build());
                    activity.subtitleButton.setImageResource(R.drawable.subtitles_off);
                } else {
                    ExoPlayer player2 = activity.exoPlayer;
                    DefaultTrackSelector.Parameters trackParameters2 = (DefaultTrackSelector.Parameters) parameters;
                    DefaultTrackSelector.Parameters.Builder builder2 = trackParameters2.buildUpon();
                    // Re-enabling lets the selector pick a text track again, and the on icon is
                    // set whether or not such a track exists.
                    builder2.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                    player2.setTrackSelectionParameters(builder2.build());
                    activity.subtitleButton.setImageResource(R.drawable.subtitles_on);
                }
                return;
            }
            case 1: {
                // Flipping playWhenReady pauses a running stream or resumes a paused one. For
                // example, true becomes false and the play icon is shown.
                ExoPlayer player = activity.exoPlayer;
                // The icon is read back from getPlayWhenReady() after the change, so it matches the
                // player's state rather than the requested one.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                activity.playButton.setImageResource(activity.exoPlayer.getPlayWhenReady() ? R.drawable.playback_pause : R.drawable.playback_play);
                return;
            }
            case 2: {
                ArrayList arrayList = AppConfig.liveList;
                // With an empty list the click does nothing. Otherwise get(livePosition) must be
                // in range, or ArrayList throws IndexOutOfBoundsException.
                if (!arrayList.isEmpty()) {
                    // The favourite state of the current channel picks the branch: a saved channel
                    // is removed and an unsaved one is added.
                    if (activity.dbHelper.isFav("fav_live", ((PosterItem) arrayList.get(AppConfig.livePosition)).streamId)) {
                        FavoritesRepo dbHelper = activity.dbHelper;
                        String streamId = ((PosterItem) arrayList.get(AppConfig.livePosition)).streamId;
                        // A null stream id skips the delete, yet the icon and toast below still
                        // report a removal.
                        if (streamId != null) {
                            try {
                                if (dbHelper.isFav("fav_live", streamId)) {
                                    // Only the row for this stream and the current user id is
                                    // deleted, so other users' favourites of the same channel
                                    // remain.
                                    dbHelper.db.delete("fav_live", "stream_id=? AND user_id=?",
                                            new String[]{streamId, String.valueOf(dbHelper.sharedPref.getUserId())});
                                }
                            } catch (Exception e) {
                                // the entry stays when the delete fails
                            }
                        }
                        // The icon goes back to the add variant. Toast duration 0 is
                        // Toast.LENGTH_SHORT.
                        activity.favButton.setImageResource(R.drawable.live_add_fav);
                        Toast.makeText(activity, activity.getString(R.string.favourite_remove), 0).show();
                    } else {
                        // The whole PosterItem of the current channel is handed to addToFav, and
                        // the icon flips to the remove variant.
                        activity.dbHelper.addToFav("fav_live", (PosterItem) arrayList.get(AppConfig.livePosition), 0);
                        activity.favButton.setImageResource(R.drawable.live_remove_fav);
                        Toast.makeText(activity, activity.getString(R.string.favourite_add), 0).show();
                    }
                }
                return;
            }
            case 3:
                activity.playPrevious();
                return;
            case 4:
                activity.playNext();
                return;
            case 5: {
                // Opens the multi-screen activity with the current channel's stream id and
                // is_player set, then finishes this player so only the new screen stays.
                Intent intent = new Intent(activity, MultipleScreenActivity.class);
                intent.putExtra("is_player", true);
                intent.putExtra("stream_id", ((PosterItem) AppConfig.liveList.get(AppConfig.livePosition)).streamId);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 6: {
                // Without a player or a view the click is ignored and resizeMode keeps its value.
                if (activity.exoPlayer == null || activity.playerView == null) {
                    return;
                }
                // cycle through the resize modes
                int i = activity.resizeMode;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            activity.resizeMode = 1;
                        } else {
                            activity.playerView.setResizeMode(0);
                            activity.resizeMode = 1;
                        }
                    } else {
                        activity.playerView.setResizeMode(4);
                        activity.resizeMode = 3;
                    }
                } else {
                    activity.playerView.setResizeMode(3);
                    activity.resizeMode = 2;
                }
                PlayerView playerView = activity.playerView;
                // The controller is shown after every resize click, including the reset case where
                // the view did not change.
                playerView.showController();
                return;
            }
            case 7:
                activity.showControlsPanel(true);
                return;
            case 8:
                activity.finish();
                return;
            case 9:
                activity.openChannelList();
                return;
            case 10:
                activity.openTracksDialog();
                return;
            case 11:
                activity.showControlsPanel(false);
                return;
            case 12:
                activity.openTracksDialog();
                return;
            case 13:
                activity.showEpgPanel(true);
                return;
            case 14:
                // Undoes the error screen before retryPlayback restarts the stream: 8 is View.GONE
                // and 0 is View.VISIBLE, matching the layouts the error handler hid.
                activity.errorLayout.setVisibility(8);
                activity.topLayout.setVisibility(0);
                activity.bottomLayout.setVisibility(0);
                activity.loadingView.setVisibility(0);
                activity.retryPlayback();
                return;
            default:
                // Negative codes land here as well.
                activity.playerView.hideController();
        }
    }
}
