/*
 * A lazily created single store that saves string preferences in the private MyBirthPref
 * preferences file of the given activity's app.
 */
package app.speech;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore
{
    public static PrefsStore instance;

    public static PrefsStore getInstance()
    {
        // The instance is created on the first call and reused afterwards.
        if (instance == null)
        {
            instance = new PrefsStore();
        }
        return instance;
    }

    public final void savePref(Activity activity, String key, String value)
    {
        // apply() updates memory at once and writes to disk in the background.
        SharedPreferences prefs = activity.getSharedPreferences("MyBirthPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
