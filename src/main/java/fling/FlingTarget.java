package fling;

/**
 * A scrolling view that a fling or rotary input moves.
 */
public interface FlingTarget {

    /**
     * Scrolls by the amount; false when nothing moved.
     */
    boolean onScrollBy(float delta);

    /**
     * Pixels per unit of scroll input.
     */
    float getScrollFactor();

    void stopScroll();
}
