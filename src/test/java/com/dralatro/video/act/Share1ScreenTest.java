/*
 * Robolectric tests of Share1Screen, each opened through Share2ScreenTest.open, which resets the
 * fake media store and renders a one-second clip first. They check the congratulation dialog that
 * follows an export and the flag it consumes, sharing and rating through the shared helpers, and
 * that back asks for confirmation before finishing.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Share1ScreenTest {

    @Test
    public void afterAnExportShowsTheCongratulationDialogOnce() throws Exception {
        // The static flag an export leaves set; the screen must clear it, as asserted below, or a
        // second opening would show the dialog again.
        ExportScreen.exportDone = true;
        Share1Screen screen = Share2ScreenTest.open(Share1Screen.class);

        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats.isShowing());
        assertTrue(congrats.findViewById(R.id.myBirthday2Id60).isShown());
        // While the dialog is up, the player is not set to play.
        assertFalse(screen.player.getPlayWhenReady());
        assertFalse(ExportScreen.exportDone);

        // Opened again, it plays at once and shows its ad instead.
        screen = Share2ScreenTest.open(Share1Screen.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one shown dialog in the whole test: the second opening added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(screen.player.getPlayWhenReady());
        // The native ad slot holds exactly one child view.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.myBirthdayId9Native)).getChildCount());
    }

    @Test
    public void sharesTheVideoAndRatesTheApp() throws Exception {
        Share1Screen screen = Share2ScreenTest.open(Share1Screen.class);

        Share2ScreenTest.sharesTheVideo(screen, screen.videoFile);
        Share2ScreenTest.rates(screen);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Share1Screen screen = Share2ScreenTest.open(Share1Screen.class);

        // A true return means the key was consumed; the screen stays open until the dialog's
        // positive button is clicked.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }
}
