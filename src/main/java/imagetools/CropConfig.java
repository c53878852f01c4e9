/*
 * Holds the height, width and file name of one crop; the constructor takes height, then fileName,
 * then width, and callers must keep that order.
 */
package imagetools;

/**
 * Size and file name of one cropped template picture.
 */
public class CropConfig {
    public int height;
    public String fileName;
    public int width;

    public CropConfig(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
