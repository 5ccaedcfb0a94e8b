package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.R;

import playerui.CustomTrackNameProvider;

/**
 * The player's settings sheet. Its first list has three rows (MultiTypeAdapter kind 0): playback
 * speed, audio track and subtitles. A row opens a second list in the same dialog: the speeds
 * (OptionAdapter) or the tracks of that type (TrackSelectionAdapter).
 */
public final class PlayerSheet {

    public static final int ROW_SPEED = 0;
    public static final int ROW_AUDIO = 1;
    public static final int ROW_SUBTITLES = 2;

    /** Speeds offered, in the order of the labels in exo_controls_playback_speeds. */
    public static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    public final Context context;
    public final Player player;
    /** The settings rows; their subtitles show the current speed and audio track. */
    public final MultiTypeAdapter tracks;
    public final CustomTrackNameProvider trackNameProvider;
    /** The dialog of the list now shown, dismissed by the row clicks. */
    public Dialog dialog;

    public PlayerSheet(Context context, Player player) {
        this.context = context;
        this.player = player;
        this.trackNameProvider = new CustomTrackNameProvider(context.getResources());
        String[] descriptions = {
                context.getString(R.string.exo_controls_playback_speed),
                context.getString(R.string.exo_track_selection_title_audio),
                context.getString(R.string.player_sheet_subtitles)
        };
        Drawable[] drawables = {
                ContextCompat.getDrawable(context, R.drawable.exo_styled_controls_speed),
                ContextCompat.getDrawable(context, R.drawable.exo_styled_controls_audiotrack),
                ContextCompat.getDrawable(context, R.drawable.exo_styled_controls_subtitle_on)
        };
        this.tracks = new MultiTypeAdapter(this, descriptions, drawables);
    }

    public Context getContext() {
        return context;
    }

    /** Opens the sheet on its settings rows. Nothing opens without a player. */
    public void show() {
        if (player == null) {
            return;
        }
        String[] subtitles = (String[]) tracks.items;
        subtitles[ROW_SPEED] = speedLabel(player.getPlaybackParameters().speed);
        subtitles[ROW_AUDIO] = selectedTrackName(C.TRACK_TYPE_AUDIO);
        tracks.notifyDataSetChanged();
        showList(tracks);
    }

    /** A settings row was clicked: its list replaces the settings rows. */
    public void onSettingClicked(int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (position == ROW_SPEED) {
            OptionAdapter speeds = new OptionAdapter(this, context.getResources().getStringArray(R.array.exo_controls_playback_speeds), SPEEDS);
            speeds.selectedIndex = indexOfSpeed(player.getPlaybackParameters().speed);
            showList(speeds);
        } else if (position == ROW_AUDIO) {
            showList(new TrackSelectionAdapter(this, 0));
        } else if (position == ROW_SUBTITLES) {
            showList(new TrackSelectionAdapter(this, 1));
        }
    }

    /** Sets the playback speed picked in the speed list. */
    public static void applyValue(PlayerSheet sheet, float speed) {
        sheet.player.setPlaybackSpeed(speed);
        ((String[]) sheet.tracks.items)[ROW_SPEED] = speedLabel(speed);
    }

    private void showList(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.show();
    }

    private static int indexOfSpeed(float speed) {
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == speed) {
                return i;
            }
        }
        return -1;
    }

    private static String speedLabel(float speed) {
        return speed == 1f ? "1x" : speed + "x";
    }

    /** Name of the selected track of this type, or null when none is selected. */
    private String selectedTrackName(int trackType) {
        Tracks current = player.getCurrentTracks();
        for (Tracks.Group group : current.getGroups()) {
            if (group.getType() != trackType) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                if (group.isTrackSelected(i)) {
                    Format format = group.getTrackFormat(i);
                    return trackNameProvider.getTrackName(format);
                }
            }
        }
        return null;
    }
}
