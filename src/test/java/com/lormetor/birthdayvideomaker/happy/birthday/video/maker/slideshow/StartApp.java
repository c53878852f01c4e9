/*
 * Finds its screens through PackageManager and the intents they send instead of naming classes, so
 * it follows whatever launcher and next screen the manifest and the splash declare. It asserts
 * nothing; it fails only if a call throws or nothing is started, and its output goes to standard
 * out.
 */
package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host (README: the start command): the manifest's
 * launcher screen with the permissions granted, past the splash, a tap on the start image; then
 * prints the screen that opens and its buttons. Not one of the tests (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions, so exactly the permissions the manifest
        // requests are granted.
        shadowOf(app).grantPermissions(packages.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = packages.getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getClass().getName());

        // Four seconds carry the splash past its animation and two more cover the delay between
        // the tap and the next screen's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        splash.findViewById(R.id.myBirthday2Id3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null if the tap started nothing, which fails on the line below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not start the recorded screen by itself; building it from the intent
        // gives it that intent's extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Opened " + screen.getClass().getName());
        printButtons(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first in child order, printing each Button's text, subclasses
     * included; other leaf views are skipped.
     */
    static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
