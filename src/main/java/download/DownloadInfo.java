package download;

/**
 * Download state of the movie shown on the details screen.
 */
public class DownloadInfo {

    /** True while a download of this movie runs. */
    public boolean active;
}
