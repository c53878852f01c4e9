/*
 * Tests Share2Screen and holds helpers Share1ScreenTest reuses. open() resets the fake media
 * store, makes a one-second clip and starts the given activity with the clip's path in EXTRA_TEXT;
 * sharesTheVideo() and rates() click the screen's buttons and inspect the intent or dialog that
 * results. The back test runs once for each value of the static MyApp1.openedFromFolder flag and
 * checks which screen is opened.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.FrameLayout;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Share2ScreenTest {

    /** The screen a template export or a tap in the list opens on a video it made. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Must come before make(), because it clears the rows; otherwise rows from earlier tests
        // would still match.
        SavedVideos.register();
        File video = SavedVideos.make("PhotoSlideShow_1.mp4", 1, 1700000000000L);
        // setup() takes the activity through create, start and resume, so its views and player
        // exist when the test reads them.
        return Robolectric.buildActivity(screen,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getPath())).setup().get();
    }

    /** Clicks share and checks the send intent carries the video through the FileProvider. */
    static void sharesTheVideo(Activity screen, File video) throws Exception {
        screen.findViewById(R.id.myBirthday3Id45).performClick();

        // Pops the first intent the screen started; the chooser must be the first one.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The text must end with the store link for this package, "details?id=" followed by the
        // package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + screen.getPackageName()));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority comes from a string resource, so the screen and the manifest's
        // FileProvider must use that same string.
        assertEquals(screen.getString(R.string.birthvid_txt1), stream.getAuthority());
        // The provider serves the video itself: its name and size.
        try (Cursor file = screen.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Clicks rate and checks the rating dialog shows. */
    static void rates(Activity screen) {
        screen.findViewById(R.id.myBirthday3Id46).performClick();

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        // The rating dialog is told apart by its title text.
        assertEquals("Rate Us", shadowOf(rating).getTitle().toString());
    }

    @Test
    public void sharesTheVideoAndRatesTheApp() throws Exception {
        Share2Screen screen = open(Share2Screen.class);
        // The banner fills its slot.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.myBirthdayId48Banner)).getChildCount());

        sharesTheVideo(screen, screen.videoFile);
        rates(screen);
    }

    @Test
    public void backGoesToTheListOrHomeAsTheFlagSays() throws Exception {
        // Only these two flags are checked; the mask below ignores any others the intent carries.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Class<?>[] next = {HomeScreen.class, FolderScreen.class};
        for (boolean fromFolder : new boolean[]{false, true}) {
            // The flag is static and global, so it is set before each screen is opened.
            MyApp1.openedFromFolder = fromFolder;
            Share2Screen screen = open(Share2Screen.class);

            screen.onBackPressed();

            Intent back = shadowOf(screen).getNextStartedActivity();
            // false picks HomeScreen at index 0, true picks FolderScreen at index 1.
            assertEquals(next[fromFolder ? 1 : 0].getName(), back.getComponent().getClassName());
            assertEquals(flags, back.getFlags() & flags);
            assertTrue(screen.isFinishing());
        }
    }
}
