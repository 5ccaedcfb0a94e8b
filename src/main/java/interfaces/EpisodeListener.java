package interfaces;

/**
 * Called with the position of the episode picked in a season's list.
 */
public interface EpisodeListener {

    void episode(int position);
}
