/*
 * Checks FolderScreen's list of saved videos and the Share2Screen it opens, with videos registered
 * through SavedVideos. A tapped row sets MyApp1.openedFromFolder and passes the file path on, and
 * Share2Screen holds its player paused until it returns from a stop.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import storage.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h800dp") // room for both rows above the ad
    public void listsTheSavedVideosAndOpensOneInShare2Screen() throws Exception {
        SavedVideos.register();
        // Made first and given the larger third argument, this entry still shows above
        // PhotoSlideShow_1, and its duration argument of 2 appears as 0:02.
        SavedVideos.make("PhotoSlideShow_2.mp4", 2, 1700000000000L);
        // Registered with list rather than make, this entry gets no row: only two rows appear.
        SavedVideos.list(new File(FileUtils.outputDir, "deleted.mp4"), 1000, 1690000000000L);
        File older = SavedVideos.make("PhotoSlideShow_1.mp4", 1, 1600000000000L);
        // Set false first so that the row tap is what turns it true.
        MyApp1.openedFromFolder = false;

        FolderScreen folder = Robolectric.buildActivity(FolderScreen.class).setup().get();

        RecyclerView list = folder.findViewById(R.id.myBirthday3Id50);
        assertEquals(View.GONE, folder.findViewById(R.id.myBirthday3Id51).getVisibility());
        // RecyclerView's getChildCount counts laid-out rows only, hence the taller screen in the
        // config.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("PhotoSlideShow_2", text(first, R.id.video_row_title));
        assertEquals("0:02", text(first, R.id.video_row_duration));
        View second = list.getChildAt(1);
        assertEquals("PhotoSlideShow_1", text(second, R.id.video_row_title));

        second.performClick();
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(Share2Screen.class.getName(), open.getComponent().getClassName());
        // The file path travels as EXTRA_TEXT; Share2Screen reads it back into videoFile.
        assertEquals(older.getPath(), open.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(MyApp1.openedFromFolder);

        // The video waits paused, fitted to the screen; after a stop it comes back playing.
        ActivityController<Share2Screen> controller =
                Robolectric.buildActivity(Share2Screen.class, open).setup();
        Share2Screen share = controller.get();
        assertEquals(older, share.videoFile);
        assertEquals("content://media/external/video/media/3", share.videoUri.toString());
        assertEquals(share.player, share.playerView.getPlayer());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, share.playerView.getResizeMode());
        assertFalse(share.player.getPlayWhenReady());
        // A full pause, stop, restart, start and resume cycle; afterwards playWhenReady must be
        // true though it was false on first start.
        controller.pause().stop().restart().start().resume();
        assertTrue(share.player.getPlayWhenReady());
    }

    @Test
    public void showsTheEmptyViewWithoutVideos() throws Exception {
        // Nothing is made, so only the empty view shows.
        SavedVideos.register();

        FolderScreen folder = Robolectric.buildActivity(FolderScreen.class).setup().get();

        assertEquals(View.VISIBLE, folder.findViewById(R.id.myBirthday3Id51).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.myBirthday3Id50).getVisibility());
    }
}
