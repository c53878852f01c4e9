/*
 * Drives AlbumScreen and ImageScreen against MyApp1's shared selection lists: picking photos
 * across two folders, removing one from the selected strip and going on to PreviewScreen, then
 * reordering and removing photos in ImageScreen and returning. Photos and folders come from the
 * Slideshow helpers, and both screens read and write the same MyApp1.instance fields the asserts
 * check.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Taps a photo once its thumbnail is loaded (the album takes no photo it cannot show). */
    static void tapPhoto(AlbumScreen album, int position) throws InterruptedException {
        Slideshow.until(() -> ((android.widget.ImageView) Slideshow.row(album.imageList, position, R.id.myBirthday2Id78)).getDrawable() != null);
        Slideshow.row(album.imageList, position, R.id.myBirthday2Id65).performClick();
    }

    @Test
    public void picksPhotosFromTwoFoldersRemovesOneAndOpensThePreview() throws Exception {
        // Each row is a photo file and its folder: cake in Party, then dog and cat in Camera.
        String[][] pictures = {{Slideshow.photo(tmp.getRoot(), "cake", "red"), "Party"},
                {Slideshow.photo(tmp.getRoot(), "dog", "blue"), "Camera"},
                {Slideshow.photo(tmp.getRoot(), "cat", "green"), "Camera"}};
        Slideshow.media(pictures, new String[0][]);
        MyApp1 app = MyApp1.instance;
        app.reset();
        app.setData(null);
        AlbumScreen album = Robolectric.buildActivity(AlbumScreen.class).setup().get();

        // Camera is selected without any tap; the picks below are Camera row 1, Camera row 0, then
        // Party row 0.
        assertEquals("Camera", app.selectedFolder);
        tapPhoto(album, 1);
        tapPhoto(album, 0);
        Slideshow.row(album.findViewById(R.id.albumFolders), 1, R.id.myBirthday2Id65).performClick();
        assertEquals("Party", app.selectedFolder);
        tapPhoto(album, 0);
        assertEquals(3, app.selectedImages.size());
        assertEquals("1", ((android.widget.TextView) Slideshow.row(album.imageList, 0, R.id.myBirthday2Id79)).getText().toString());

        // The picks went cat, dog, cake; removing entry 0 of the selected list drops cat, leaving
        // dog then cake, as the next asserts check.
        Slideshow.row(album.selectedList, 0, R.id.myBirthday2Id98).performClick();

        assertEquals(2, app.selectedImages.size());
        assertEquals(pictures[1][0], app.selectedImages.get(0).path);
        assertEquals(pictures[0][0], app.selectedImages.get(1).path);
        album.onOptionsItemSelected(new RoboMenuItem(R.id.myBirthday5Id2));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void imageScreenMovesAndRemovesPhotosThenReturns() throws Exception {
        Slideshow.choose("/a.png", "/b.png", "/c.png");
        MyApp1 app = MyApp1.instance;
        ImageItem a = app.selectedImages.get(0);
        // A copy, so later changes to selectedImages leave the Camera folder list as it was.
        app.folderMap.put("Camera", new java.util.ArrayList<>(app.selectedImages));
        AlbumScreen album = Robolectric.buildActivity(AlbumScreen.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        album.onOptionsItemSelected(new RoboMenuItem(R.id.myBirthday5Id1));
        Intent edit = shadowOf(album).getNextStartedActivity();
        ActivityController<ImageScreen> controller = Robolectric.buildActivity(ImageScreen.class, edit).setup();
        ImageScreen screen = controller.get();
        assertEquals(true, app.editingImages);

        RecyclerView list = screen.recyclerView;
        Slideshow.row(list, 0, R.id.myBirthday2Id63);
        // Dragging row 0 onto row 2 turns a, b, c into b, c, a; the remove tap below then drops b,
        // leaving c, a.
        screen.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertSame(a, app.selectedImages.get(2));
        Slideshow.row(list, 0, R.id.myBirthday2Id98).performClick();

        assertEquals(2, app.selectedImages.size());
        // With two photos left, the first row's remove button is hidden.
        assertEquals(View.GONE, Slideshow.row(list, 0, R.id.myBirthday2Id98).getVisibility());
        screen.onBackPressed();
        // Back sets RESULT_OK and clears editingImages, which was set while ImageScreen was open.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(false, app.editingImages);

        // Opened on its own, Done starts a new preview in a cleared task.
        ImageScreen fresh = Robolectric.buildActivity(ImageScreen.class).setup().get();
        fresh.onOptionsItemSelected(new RoboMenuItem(R.id.myBirthday5Id2));
        Intent preview = shadowOf(fresh).getNextStartedActivity();
        assertEquals(PreviewScreen.class.getName(), preview.getComponent().getClassName());
        // The flags are compared whole, so Done must add no flag besides these two.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, preview.getFlags());
    }
}
