/*
 * Resolves and creates the app's working folders. init fills the static fields once at startup,
 * while each getter rebuilds its path from a Context on every call and creates the folder as a
 * side effect through folder. Exports and templates share these locations, and the cleaning
 * helpers decide what survives between runs. The ffmpeg lookup searches the process PATH and does
 * not use its Context.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files. The app's own folders are in its external files folder; the
 * finished videos go to a public Movies folder, so the media store and the gallery list them.
 */
public class FileUtils {
    /** Path of the app's files folder. */
    public static String rootPath;
    /** Folder of the finished videos. */
    public static File outputDir;
    /** Scratch folder, emptied before each slideshow export. */
    public static File tempFolder;
    /** Folder of the template preview videos downloaded for sharing. */
    public static File shareDir;
    /** Folder name of the unpacked templates, set by the template list. */
    public static String folderName;
    /** Template zip file, set by the template list. */
    public static File zipFile;

    /** Sets the folders above for this app; MyApp1 calls it when the app starts. */
    public static void init(Context context) {
        File appDir = getAppDir(context);
        rootPath = appDir.getAbsolutePath();
        // Finished videos go to a public Movies subfolder rather than the app folder; mkdirs
        // returns false without error when the folder already exists.
        outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "BirthdayVideoMaker");
        outputDir.mkdirs();
        tempFolder = folder(new File(appDir, "temp"));
        // Unlike tempFolder, shareDir is only a path here and is not created.
        shareDir = new File(appDir, "share");
    }

    /** The app's files folder (external when there is one). */
    public static File getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is the fallback.
        return folder(dir != null ? dir : context.getFilesDir());
    }

    /** The app's files folder as a path that ends with a separator. */
    public static String getBasePath(Context context) {
        return getAppDir(context).getAbsolutePath() + File.separator;
    }

    /** Music of the video being made (temp.mp3) and the joined music of an export (audio.mp3). */
    public static File getAudioDir(Context context) {
        return folder(new File(getAppDir(context), "audio"));
    }

    /** List of the music copies (audio.txt) that a template export joins. */
    public static File getAudioListDir(Context context) {
        return folder(new File(getAppDir(context), "audiolist"));
    }

    /** Lists of frames and music copies (video.txt, audio.txt) that a slideshow export joins. */
    public static File getVideoFolder(Context context) {
        return folder(new File(getAppDir(context), "video"));
    }

    /** Slideshow frames; emptied when the theme changes. */
    public static File getFramesDir(Context context) {
        // Lives in the cache folder, not the files folder, so the system may clear it.
        return folder(new File(context.getCacheDir(), "frames"));
    }

    /** The frame picture drawn over every slideshow frame. */
    public static File getFrameFile(Context context) {
        return new File(getAppDir(context), "frame.png");
    }

    /** Path of the ffmpeg program: the first one on the PATH. */
    public static String getFfmpegPath(Context context) {
        String path = System.getenv("PATH");
        // With PATH unset it searches /usr/bin and then /bin; entries are split on the platform
        // path separator, which is a colon on Android.
        for (String dir : (path != null ? path : "/usr/bin:/bin").split(File.pathSeparator)) {
            File ffmpeg = new File(dir, "ffmpeg");
            if (ffmpeg.isFile() && ffmpeg.canExecute()) {
                return ffmpeg.getAbsolutePath();
            }
        }
        // When no executable is found it returns the bare name rather than null, so callers always
        // get a command string.
        return "ffmpeg";
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        // Empties a folder depth-first before deleting it, because File.delete fails on a
        // non-empty folder; for a plain file, cleanFolder does nothing.
        cleanFolder(file);
        return file.delete();
    }

    /** Deletes everything in a folder and keeps the folder. */
    public static void cleanFolder(File folder) {
        // listFiles returns null for a plain file or for a missing or unreadable folder, so those
        // are skipped.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private static File folder(File dir) {
        dir.mkdirs();
        return dir;
    }
}
