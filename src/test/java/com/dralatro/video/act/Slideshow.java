/*
 * Helpers the slideshow tests share. media() installs Media as the "media" provider over static
 * picture and song tables and makes every ShadowMediaPlayer report a fixed length; photo() and
 * song() make real files with ffmpeg through run(). until() steps the main looper with real sleeps
 * between steps until a condition holds, which makeFrames() uses to wait for the
 * ImageCreatorService a screen started. row() lays out a RecyclerView to reach a row's view, and
 * choose() fills MyApp1's selected images directly.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.video.service.ImageCreatorService;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import model.ImageItem;

/** What the slideshow tests share: photos and songs made with ffmpeg, the device's media rows. */
public class Slideshow {
    /** The device's media (MediaStore): picture rows (path, folder) and song rows (path, duration). */
    public static class Media extends ContentProvider {
        /**
         * Static tables that persist after a test; each call to media() replaces them.
         */
        static String[][] pictures = {};
        static String[][] songs = {};

        /**
         * A URI whose path contains "audio" gets the song rows, any other the picture rows;
         * selection and order are ignored. Rows are added as they are, so each must have as many
         * values as the projection has columns, in the same order.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : uri.getPath().contains("audio") ? songs : pictures) {
                cursor.addRow(row);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Registers the media rows and lets players know a track's length (ms). */
    static void media(String[][] pictures, String[][] songs) {
        Media.pictures = pictures;
        Media.songs = songs;
        Robolectric.buildContentProvider(Media.class).create("media");
        // Every source reports 3000 ms, whatever file it names, and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    static String run(String... command) throws Exception {
        // Merging stderr lets one read drain all output; reading before waitFor keeps the process
        // from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is the assertion message, so ffmpeg's error text shows when the exit code is
        // not zero.
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** A small PNG photo of one colour. */
    static String photo(File dir, String name, String color) throws Exception {
        File file = new File(dir, name + ".png");
        // photo(dir, "a", "red") writes one 64x48 frame to dir/a.png and returns that path.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=" + color + ":s=64x48", "-frames:v", "1", file.getPath());
        return file.getPath();
    }

    /** A song (mp3 tone) of the given seconds. */
    static String song(File dir, String name, int seconds) throws Exception {
        File file = new File(dir, name + ".mp3");
        // A 440 Hz sine tone, encoded as mp3 because of the file extension.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file.getPath();
    }

    /** Runs the main looper (and the time that passes) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms real sleep and 50 ms of looper time, about 30 s real and 75
        // s simulated; the sleep lets background threads progress, and the idle runs delayed
        // posts.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(true, condition.getAsBoolean());
    }

    /** Runs the frame maker that a screen started, to its end. */
    static void makeFrames() throws InterruptedException {
        // Robolectric records started services instead of running them; this takes the next one
        // and fails if it is not the ImageCreatorService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), intent.getComponent().getClassName());
        // Start flags 0 and start id 1.
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
        // Relies on the service's static running flag turning false when it finishes.
        until(() -> !ImageCreatorService.running);
    }

    /** The view of a list's row (the whole row for id 0), after a layout pass. */
    static View row(RecyclerView list, int position, int id) {
        // Until it is measured and laid out, the RecyclerView binds no view holders and the lookup
        // below returns null; the position must fall within this 1080x1920 area.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Chooses the photos as the album would. */
    static void choose(String... paths) {
        // Only adds to selectedImages; no item's selectedCount changes.
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            MyApp1.instance.selectedImages.add(item);
        }
    }
}
