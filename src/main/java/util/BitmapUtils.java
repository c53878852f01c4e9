/*
 * Resizes pictures to the square slideshow frame.
 */
package util;

import android.graphics.Bitmap;

/**
 * Pictures at the size of the slideshow video.
 */
public class BitmapUtils {
    /** Width and height of the slideshow video frames. */
    public static final int VIDEO_SIZE = 720;

    /** The picture stretched to the video frame size, so a frame drawn at 0:0 covers it. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Ignores the aspect ratio, so non-square pictures are stretched; true asks for filtered
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, VIDEO_SIZE, VIDEO_SIZE, true);
    }
}
