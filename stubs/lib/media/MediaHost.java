package media;

/** Stand-in for the media-router holder ResultHandler.refresh reads (library code no job runs). */
public class MediaHost {
    public Controller controller;
    public Object item;

    /** The controller refreshed for the item. */
    public interface Controller {
        void refresh(Object item, boolean force);
    }
}
