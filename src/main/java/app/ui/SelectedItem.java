/*
 * Pairs the track group found at groupIdx in trackList with a track index inside it and the label
 * shown for that track.
 */
package app.ui;

import androidx.media3.common.Tracks;

public final class SelectedItem {

    public final Tracks.Group item;
    public final int position;
    public final String label;

    public SelectedItem(Tracks trackList, int groupIdx, int position, String label) {
        this.item = trackList.getGroups().get(groupIdx);
        this.position = position;
        this.label = label;
    }

}
