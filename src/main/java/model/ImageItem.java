/*
 * A plain data holder with public fields; selectedCount is 0 for a picture that has not been
 * chosen.
 */
package model;

/**
 * A picture of the device's gallery. The pickers compare items by identity, and one item can be
 * chosen several times: selectedCount says how often it stands in MyApp1.selectedImages.
 */
public class ImageItem {
    /** Absolute path of the image file. */
    public String path;
    /** Gallery folder (MediaStore bucket) the image belongs to. */
    public String folderName;
    public int selectedCount;
}
