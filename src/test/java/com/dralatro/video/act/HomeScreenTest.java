/*
 * Checks HomeScreen's buttons, banner and exit dialog: each button starts its own screen, and only
 * the first sets MyApp1.openedFromFolder.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dralatro.status1.activity.ThemeScreen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderNameScreen;
import com.pelvolix.name.recorder.files.FolderVoiceScreen;
import com.pelvolix.name.recorder.files.NameScreen;
import com.pelvolix.name.recorder.files.Speak2Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // Paired by index with screens below: button i must start screens[i].
        int[] buttons = {R.id.myBirthday2Id7, R.id.myBirthday2Id8, R.id.myBirthday2Id9, R.id.myBirthday2Id10,
                R.id.myBirthday2Id11, R.id.myBirthday2Id13, R.id.myBirthday2Id14};
        Class<?>[] screens = {FolderScreen.class, AlbumScreen.class, ThemeScreen.class, Speak2Screen.class,
                NameScreen.class, FolderVoiceScreen.class, FolderNameScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh HomeScreen each round, so every click starts from a newly created screen
            // with one intent in its started queue.
            HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
            // Runs main-looper work queued during setup before the banner slot is counted.
            shadowOf(Looper.getMainLooper()).idle();
            // The banner fills its slot.
            assertEquals(1, ((FrameLayout) home.findViewById(R.id.adView)).getChildCount());

            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The saved videos list remembers it was opened from home.
            assertEquals(i == 0, MyApp1.openedFromFolder);
        }
    }

    @Test
    public void backExitsOnYes() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.onBackPressed();
        // The latest dialog is the exit prompt onBackPressed opened; its positive button is
        // pressed directly.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any finish posted by the button run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
