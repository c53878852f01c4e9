/*
 * Writes debug messages to Logcat under the tag imagetools.
 */
package imagetools;

import android.util.Log;

/**
 * Debug log of the image tools.
 */
public class Logger {
    public static final String TAG = "imagetools";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
