/*
 * Tests MyApp1's gallery loading and selection against Pictures, a provider registered as "media"
 * that returns fixed path and folder rows. Three small files are written to a temporary folder and
 * a fourth path that does not exist is also listed, then the test checks folder grouping, removal
 * by position and what reset() clears.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class MyApp1Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's picture rows (MediaStore): path, folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query() throws while it is null.
         */
        static String[][] rows;

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row must have as many values as the projection has columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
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

    String picture(String name) throws Exception {
        File file = tmp.newFile(name);
        // The file exists and starts with PNG's signature bytes but holds no image.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file.getPath();
    }

    @Test
    public void galleryFoldersSelectionAndReset() throws Exception {
        Pictures.rows = new String[][]{{picture("a.png"), "Camera"}, {picture("b.png"), "Party"},
                {picture("c.png"), "Camera"}, {tmp.getRoot() + "/gone.png", "Camera"}};
        Robolectric.buildContentProvider(Pictures.class).create("media");
        MyApp1 app = MyApp1.instance;

        app.setData(null);

        // Folder names come from the second column; the four rows give two distinct names.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Party")), app.folderMap.keySet());
        // Three Camera rows are listed, but gone.png does not exist, so two items are expected.
        assertEquals(2, app.getFolderImages("Camera").size());
        // An unknown folder gives an empty list, not null.
        assertEquals(0, app.getFolderImages("Unknown").size());
        ImageItem a = app.getFolderImages("Camera").get(0);
        ImageItem b = app.getFolderImages("Party").get(0);
        // a is chosen twice: the list becomes a, b, a and a.selectedCount reaches 2.
        for (ImageItem item : new ImageItem[]{a, b, a}) {
            app.selectedImages.add(item);
            item.selectedCount++;
        }

        // Removing position 2, the second a, leaves a, b and takes a's count from 2 to 1.
        app.removeSelectedImage(2);
        assertEquals(Arrays.asList(a, b), app.selectedImages);
        assertEquals(1, a.selectedCount);

        MyApp1.openedFromFolder = true;
        // reset() is expected to empty the list, zero every count and clear the static flag.
        app.reset();
        assertTrue(app.selectedImages.isEmpty());
        assertEquals(0, a.selectedCount + b.selectedCount);
        assertFalse(MyApp1.openedFromFolder);
    }
}
