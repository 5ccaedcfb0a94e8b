package s1;

/** Stand-in for media3 SubtitleOutputBuffer. */
public class j {
    public void clear() {
    }
}
