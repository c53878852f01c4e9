/*
 * Stands in for the system media store in Robolectric tests. register() empties the shared static
 * rows, installs this provider under the "media" authority, points external storage at the root of
 * the public folders and empties FileProvider's cached roots. make() renders a real clip with
 * ffmpeg and hands it to list(), which appends its row. query() returns every row whose path
 * contains the first selection argument, so listed videos stay visible until the next register().
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import storage.FileUtils;

/** The system's video rows (MediaStore) the screens read: path, id, length, title, date taken. */
public class SavedVideos extends ContentProvider {
    /**
     * Each row holds path, id, duration in ms, title and date taken, in the column order query()
     * declares; being static it outlives a test, so register() must run before any listing.
     */
    static final List<Object[]> rows = new ArrayList<>();

    /** A media store whose rows are the given ones (in its order, newest first). */
    static void register() throws Exception {
        rows.clear();
        // "media" is the authority MediaStore's content URIs use, so the screens' queries land in
        // this class.
        Robolectric.buildContentProvider(SavedVideos.class).create("media");
        // As on a device, the public Movies folder lies in the shared storage the FileProvider
        // serves; FileProvider keeps the folders it found first, which were another test's.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Read by reflection; emptying the static map makes FileProvider read its roots again from
        // the storage directory just set.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** A video of the given seconds made with ffmpeg in the app's video folder, listed by the store. */
    static File make(String name, int seconds, long dateTaken) throws Exception {
        File file = new File(FileUtils.outputDir, name);
        // ffmpeg draws a blue 64x64 picture lasting the given seconds and encodes it as mpeg4; -y
        // overwrites a file an earlier test left, and -v error limits output to errors.
        Process ffmpeg = new ProcessBuilder(FileUtils.getFfmpegPath(RuntimeEnvironment.getApplication()),
                "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=" + seconds,
                "-c:v", "mpeg4", file.getPath()).redirectErrorStream(true).start();
        // A non-zero exit fails the test here, not later when a screen tries to play a missing
        // file.
        assertEquals(0, ffmpeg.waitFor());
        // The long multiply turns seconds into milliseconds: 1 s gives a duration of 1000.
        list(file, seconds * 1000L, dateTaken);
        return file;
    }

    /**
     * Adds a row without making a file; the id is one more than the row count, so ids run 1, 2, 3
     * in listing order and restart after register(). The title drops ".mp4":
     * "PhotoSlideShow_1.mp4" gives "PhotoSlideShow_1".
     */
    static void list(File file, long duration, long dateTaken) {
        rows.add(new Object[]{file.getPath(), rows.size() + 1, duration,
                file.getName().replace(".mp4", ""), dateTaken});
    }

    /**
     * Projection, selection and order are ignored and the five columns are fixed; args must hold
     * at least one non-null value.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id", "duration", "title", "datetaken"});
        for (Object[] row : rows) {
            // The screens select by path: "_data like %folder%" or "_data=? " with the file's path.
            if (((String) row[0]).contains(args[0].replace("%", ""))) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    /**
     * insert returns null and delete and update report zero rows, so writes change nothing.
     */
    public boolean onCreate() { return true; }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String s, String[] a) { return 0; }
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
