package s1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3 SubtitleExtractor (c samples, j seek time, a = writeToOutput). */
public class h_2 {
    public final List c = new ArrayList();
    public long j;

    public void a(g_2 sample) {
    }
}
