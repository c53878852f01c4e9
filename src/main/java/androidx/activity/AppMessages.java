/*
 * Static helpers for a short toast and an error log line. A toast needs a looper thread, so
 * background code such as LowerCaseSongLinkCheckThread posts showToast through runOnUiThread.
 */
package androidx.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers of the name-song screens: a toast and a log line.
 */
public class AppMessages {

    /** Shows the text in a short toast. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Logs the text as an error. */
    public static void logError(String text) {
        Log.e("BirthdayVideoMaker", text);
    }
}
