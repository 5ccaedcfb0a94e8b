package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.C;
import androidx.media3.common.Tracks;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;

/**
 * The track list of the player sheet: the audio tracks (choice 0) or the subtitle tracks (choice
 * 1) of the current media. A click is handled by DialogClickListener kind 0, which selects the
 * track, writes an audio pick into the sheet's settings rows and closes the dialog.
 */
public final class TrackSelectionAdapter extends RecyclerView.Adapter {

    public final int choice;
    /** The sheet whose dialog a pick closes. */
    public final PlayerSheet holder;
    /** The sheet whose settings rows show the picked audio track. */
    public final PlayerSheet sheet;
    public final ArrayList<SelectedItem> items = new ArrayList<>();

    public TrackSelectionAdapter(PlayerSheet sheet, int choice) {
        this.choice = choice;
        this.holder = sheet;
        this.sheet = sheet;
        int trackType = choice == 0 ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
        Tracks tracks = sheet.player.getCurrentTracks();
        for (int groupIdx = 0; groupIdx < tracks.getGroups().size(); groupIdx++) {
            Tracks.Group group = tracks.getGroups().get(groupIdx);
            if (group.getType() != trackType) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                if (group.isTrackSupported(i)) {
                    items.add(new SelectedItem(tracks, groupIdx, i, sheet.trackNameProvider.getTrackName(group.getTrackFormat(i))));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder optionHolder = (OptionViewHolder) holder;
        SelectedItem item = items.get(position);
        optionHolder.titleView.setText(item.label);
        // A track is shown as checked when it plays now and its type is not switched off.
        boolean selected = item.item.isTrackSelected(item.position);
        optionHolder.itemView.setSelected(selected);
        optionHolder.checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        optionHolder.itemView.setOnClickListener(new DialogClickListener(this, sheet.player, item.item.getMediaTrackGroup(), item, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(sheet.getContext()).inflate(R.layout.option_btn, parent, false);
        return new OptionViewHolder(view);
    }
}
