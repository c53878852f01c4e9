/*
 * Drives the template slot screen end to end under Robolectric. Pictures are picked from a
 * temporary gallery, cropped in CropScreen and sent back as activity results, then rendered to a
 * video that ffprobe inspects. Export2Screen keeps its slot lists and index in static fields that
 * outlive an activity instance, so the tests check them across recreation, clearing and leaving.
 * TemplateFlow supplies the served template and its screens.
 */
package com.dralatro.status1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.status1.crop.CropScreen;
import com.dralatro.status1.view.VerticalSlidingPanel;
import com.dralatro.video.act.Share2Screen;
import k8.PhotoAdapter;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class Export2ScreenTest {
    @Rule
    public TemplateFlow flow = new TemplateFlow();
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Points the picture source at a fresh temporary folder for each test.
        TemplateFlow.setGallery(gallery.getRoot());
    }

    /** Taps the gallery's first picture, then crops it in CropScreen (blurred free mode or ratio crop). */
    static void fillSlot(Export2Screen screen, boolean blur) throws Exception {
        RecyclerView pictures = screen.findViewById(R.id.myBirthday3Id17);
        // The gallery loads asynchronously, so the tap waits until the first row has a thumbnail
        // drawable.
        TemplateFlow.idleUntil("the gallery", () -> pictures.getChildCount() > 0
                && ((ImageView) pictures.getChildAt(0).findViewById(R.id.myBirthday2Id78)).getDrawable() != null);
        pictures.getChildAt(0).findViewById(R.id.myBirthday2Id65).performClick();
        // Picking asks for a crop with request code 100; the same intent also shows up as a plain
        // started activity.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(100, crop.requestCode);
        assertEquals(crop.intent, shadowOf(screen).getNextStartedActivity());
        // Robolectric does not run the started activity, so the test builds CropScreen itself from
        // that intent and later returns its result by hand.
        CropScreen cropScreen = Robolectric.buildActivity(CropScreen.class, crop.intent).setup().get();
        boolean[] drawnOffTheUiThread = {false};
        if (blur) {
            // An extra child records whether the capture frame is ever drawn off the main thread,
            // which the crop must not do.
            cropScreen.captureFrame.addView(new View(cropScreen) {
                @Override
                public void draw(Canvas canvas) {
                    drawnOffTheUiThread[0] |= Looper.myLooper() != Looper.getMainLooper();
                    super.draw(canvas);
                }
            });
            cropScreen.findViewById(R.id.myBirthday3Id28).performClick();
            SeekBar radius = cropScreen.findViewById(R.id.myBirthday3Id35);
            radius.setProgress(20);
            // setProgress alone does not call onStopTrackingTouch, so the listener is called
            // directly to apply radius 20.
            shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
            assertEquals(View.VISIBLE, cropScreen.findViewById(R.id.myBirthday3Id31).getVisibility());
            assertNotNull(((ImageView) cropScreen.findViewById(R.id.myBirthday3Id33)).getDrawable());
            // Waits for the capture frame to have a real size, without which there is nothing to
            // draw.
            TemplateFlow.idleUntil("the blur frame's layout", () -> cropScreen.captureFrame.getWidth() > 0);
        }
        cropScreen.findViewById(R.id.myBirthday3Id29).performClick();
        TemplateFlow.idleUntil("the crop", cropScreen::isFinishing);
        assertFalse(drawnOffTheUiThread[0]);
        // Hands CropScreen's result back to the slot screen, as onActivityResult would receive it.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    static String ffprobe(File video) throws Exception {
        // Prints codec, width and height for each stream, then the container duration, as bare CSV
        // lines; stderr is merged so failures show in the assert message.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height:format=duration",
                "-of", "csv=p=0", video.getAbsolutePath()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // A nonzero exit fails the test, with ffprobe's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void fillsEveryPhotoSlotThroughCropScreen() throws Exception {
        Export2Screen screen = flow.openSlotScreen("Cake Party");
        fillSlot(screen, false);
        // Filling the first slot moves the selection on to the next one, index 1.
        assertEquals(1, Export2Screen.selectedIndex);
        // Made again, as on rotation, the screen keeps its slots.
        PhotoAdapter before = Export2Screen.photoAdapter;
        screen = Robolectric.buildActivity(Export2Screen.class, screen.getIntent()).setup().get();
        // photoAdapter is static, so a new instance shows that the rebuilt screen has set up its
        // slots.
        TemplateFlow.idleUntil("the slots again", () -> Export2Screen.photoAdapter != before);
        fillSlot(screen, true);
        for (String path : Export2Screen.croppedPaths) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            // Both crops, plain and blurred, come out at 240 by 320, the size ffprobe reports for
            // the rendered video.
            assertEquals(240, size.outWidth);
            assertEquals(320, size.outHeight);
        }
        assertEquals(Export2Screen.croppedPaths, Export2Screen.imagePaths);
        // The adapter holds the very same list object, not just equal contents, so it shows later
        // changes to imagePaths.
        assertTrue(Export2Screen.photoAdapter.paths == Export2Screen.imagePaths);
        assertTrue(MyApp1.instance.selectedImages.isEmpty());
    }

    @Test
    public void cropsAtTheLastSizeWhenTheTemplateDidNotLoad() throws Exception {
        MyApp1 app = MyApp1.instance;
        // An empty template folder means no template loads, so the preset image count and size
        // must be used.
        app.templateDir = gallery.newFolder("no_template").getAbsolutePath();
        app.imageCount = 1;
        app.videoWidth = 240;
        app.videoHeight = 320;
        // Built without an intent, so the screen relies only on MyApp1's fields.
        Export2Screen screen = Robolectric.buildActivity(Export2Screen.class).setup().get();
        TemplateFlow.idleUntil("the photo slot", () -> Export2Screen.imagePaths.size() == 1);
        fillSlot(screen, false);
        assertTrue(new File(Export2Screen.croppedPaths.get(0)).isFile());
        // The missing template leaves the preset width untouched.
        assertEquals(240, app.videoWidth);
    }

    @Test
    public void clearsTheSelection() throws Exception {
        Export2Screen screen = flow.openSlotScreen("Cake Party");
        // Pictures still chosen from the slideshow screens, which share the selection.
        ImageItem picture = MyApp1.instance.getFolderImages("Camera").get(0);
        // Both the selection list and the picture's own count are set, because the clear must
        // reset both.
        MyApp1.instance.selectedImages.add(picture);
        picture.selectedCount = 1;
        screen.findViewById(R.id.myBirthday4Id8).performClick();
        assertTrue(MyApp1.instance.selectedImages.isEmpty());
        assertEquals(0, picture.selectedCount);
        // The counter label shows the emptied selection.
        assertEquals("0", ((TextView) screen.findViewById(R.id.myBirthday3Id22)).getText().toString());
    }

    @Test
    public void rendersTheVideoInEachQualityAndGoesOnToShare() throws Exception {
        // Expected encoder settings for quality choices 0, 1 and 2, in that order.
        String[] crf = {"crf=12.0", "crf=18.0", "crf=23.0"};
        for (int quality = 0; quality < 3; quality++) {
            Export2Screen screen = flow.openSlotScreen("Cake Party");
            fillSlot(screen, false);
            // The template needs two photos, so both slots are filled.
            fillSlot(screen, false);
            screen.findViewById(R.id.myBirthday3Id6).performClick();
            AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Selects the list item numbered quality before confirming.
            shadowOf(choice).clickOnItem(quality);
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TemplateFlow.idleUntil("the saving dialog", () -> screen.dialog.isShowing());
            // Rendering has ended once a new dialog holding the Id60 button is the latest one; the
            // saving dialog must be gone by then.
            TemplateFlow.idleUntil("the render", () -> ShadowDialog.getLatestDialog().findViewById(R.id.myBirthday2Id60) != null);
            Dialog done = ShadowDialog.getLatestDialog();
            assertFalse(screen.dialog.isShowing());
            done.findViewById(R.id.myBirthday2Id60).performClick();
            Intent[] share = new Intent[1];
            TemplateFlow.idleUntil("the share screen", () -> (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(Share2Screen.class.getName(), share[0].getComponent().getClassName());
            File video = new File(share[0].getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(video.getName().startsWith("BirthdayVideo_"));
            // Expects one 240 by 320 h264 stream, one aac stream and a 6 second length.
            assertEquals("h264,240,320\naac\n6.000000", ffprobe(video));
            // x264 writes its settings into the stream as text; ISO-8859-1 maps each byte to one
            // char, so the search sees them unchanged.
            assertTrue(new String(Files.readAllBytes(video.toPath()), StandardCharsets.ISO_8859_1).contains(crf[quality]));
            assertTrue(screen.isFinishing());
            // A finished export closes the screen and clears the static slot list.
            assertTrue(Export2Screen.imagePaths.isEmpty());
        }
    }

    @Test
    public void closesTheSavingDialogWhenTheRenderFails() throws Exception {
        Export2Screen screen = flow.openSlotScreen("Cake Party");
        fillSlot(screen, false);
        fillSlot(screen, false);
        // Deleting the second picture makes the render fail.
        assertTrue(new File(Export2Screen.imagePaths.get(1)).delete());
        screen.findViewById(R.id.myBirthday3Id6).performClick();
        // The positive button alone accepts the default quality.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TemplateFlow.idleUntil("the failed render", () -> "Device Does not Support. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // The saving dialog is closed on failure, not left showing.
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void leavesTheSlotScreen() throws Exception {
        Export2Screen screen = flow.openSlotScreen("Cake Party");
        fillSlot(screen, false);
        VerticalSlidingPanel panel = screen.findViewById(R.id.myBirthday3Id9);
        View hint = screen.findViewById(R.id.myBirthday3Id15);
        Rect rect = new Rect();
        hint.getDrawingRect(rect);
        // Converts the hint's bounds into panel coordinates so the synthetic touch lands on it.
        panel.offsetDescendantRectToMyCoords(hint, rect);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rect.centerX(), rect.centerY(), 0);
            // A down followed by an up at the same point makes a tap, which opens the panel.
            panel.dispatchTouchEvent(event);
        }
        assertEquals(VerticalSlidingPanel.PanelState.EXPANDED, panel.slideState);
        assertEquals(View.GONE, hint.getVisibility());
        // Back first closes the photo panel, then leaves the screen and forgets the slots.
        screen.onBackPressed();
        assertEquals(VerticalSlidingPanel.PanelState.COLLAPSED, panel.slideState);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.myBirthday3Id4).performClick();
        assertTrue(screen.isFinishing());
        // Leaving through the Id4 button clears every static list and resets the index, so the
        // next visit starts empty.
        assertTrue(Export2Screen.croppedPaths.isEmpty() && Export2Screen.imagePaths.isEmpty() && Export2Screen.previewPaths.isEmpty());
        assertEquals(0, Export2Screen.selectedIndex);
    }
}
