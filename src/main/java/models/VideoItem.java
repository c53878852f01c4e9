/*
 * Plain holder of one video's path, title, length and capture time, filled field by field.
 */
package models;

/**
 * A saved video as the media store lists it.
 */
public class VideoItem {
    public String path;
    public String title;
    /** Length in milliseconds. */
    public long duration;
    /** Time taken, in milliseconds since the epoch. */
    public long dateTaken;
}
