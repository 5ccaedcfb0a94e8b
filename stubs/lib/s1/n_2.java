package s1;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

/** Stand-in for media3 SubtitleTranscodingTrackOutput as the merged subtitle lambda uses it. */
public class n_2 {
    public Format h;
    public ParsableByteArray c;
    public TrackOutput a;

    /** The current format (s = subsampleOffsetUs). */
    public static class Format {
        public long s;
    }
}
