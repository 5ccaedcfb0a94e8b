package callbacks;

/**
 * The list-load callback as the list screens implement it; the loading tasks take it as a
 * DataCallback.
 */
public interface LoadCallback extends DataCallback {
}
