package models;

import java.io.Serializable;

/**
 * A TMDb image (backdrop or poster). path and backdropPath are the TMDb file_path.
 */
public class ImageItem implements Serializable {

    public int height;
    public int width;
    public String path;
    public String backdropPath;

    public ImageItem(int height, int width, String filePath) {
        this.height = height;
        this.width = width;
        this.path = filePath;
        this.backdropPath = filePath;
    }
}
