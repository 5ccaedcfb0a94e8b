package app.media.player;

/** Stand-in for a media3-session command lambda holding an index (library code no job runs). */
public class IndexedSupplier {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }
}
