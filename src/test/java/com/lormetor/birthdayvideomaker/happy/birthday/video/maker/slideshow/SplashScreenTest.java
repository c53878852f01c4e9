/*
 * Tests SplashScreen. The helper builds the activity, steps the main looper until the Lottie
 * composition has loaded, then four seconds more, and checks that the animation is hidden and the
 * start image shown. One test grants the permissions and expects HomeScreen to open two seconds
 * after a tap; the other leaves them denied and tries both buttons of the dialog that follows.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dralatro.video.act.HomeScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The permissions the screen requests; the denial arrays below pass one result for each, in
     * this order.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
            "android.permission.RECORD_AUDIO"};

    /** The launcher's screen, past its 4 s animation. */
    static SplashScreen startPastTheAnimation() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LottieAnimationView animation = splash.findViewById(R.id.myBirthday2Id4);
        // At most 50 steps of 20 ms, one simulated second, for the composition to load.
        for (int i = 0; i < 50 && animation.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The animation is loaded (Robolectric's windows never become visible, so Lottie holds
        // its first frame here).
        assertNotNull(animation.getComposition());
        // Four seconds of looper time run the screen's timer that hides the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(View.VISIBLE, splash.startImage.getVisibility());
        return splash;
    }

    @Test
    public void startOpensHomeOnceThePermissionsAreGranted() {
        // Granted before the screen is built, so the tap finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashScreen splash = startPastTheAnimation();
        // The interstitial loaded while the animation played.
        assertNotNull(splash.interstitialAd);

        splash.startImage.performClick();
        // The ad pause: home opens after 2 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // Exact equality, so the intent carries no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheSettingsDialog() {
        SplashScreen splash = startPastTheAnimation();
        splash.startImage.performClick();
        // The tap asks for the permissions and stays.
        assertEquals(PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Robolectric records the permission request as a started activity with this action;
        // popping it lets the next call return null, showing that no other screen opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Request code 1 and -1, PERMISSION_DENIED, for all four; the screen answers with its
        // dialog.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.myBirthdayId36).performClick();
        assertFalse(dialog.isShowing());

        // A second denial shows the dialog again, read anew from getLatestDialog.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.myBirthdayId37).performClick();
        assertFalse(dialog.isShowing());
        // The second button also opens the app's details page in the system settings, addressed by
        // a "package:" URI.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());
    }
}
