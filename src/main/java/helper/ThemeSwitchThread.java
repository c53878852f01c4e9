/*
 * A thread that deletes the folder named previousTheme inside FileUtils.getFramesDir; whoever
 * starts it does not wait for the deletion.
 */
package helper;

import android.content.Context;

import java.io.File;

import storage.FileUtils;

/**
 * Deletes the frames made for the theme the slideshow leaves, off the main thread.
 */
public class ThemeSwitchThread extends Thread {
    public final Context context;
    public final String previousTheme;

    public ThemeSwitchThread(Context context, String previousTheme) {
        this.context = context;
        this.previousTheme = previousTheme;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(new File(FileUtils.getFramesDir(context), previousTheme));
    }
}
