/*
 * Starts a local data server over the stubs/data folder for each test and routes the JVM's plain
 * HTTP through it as a proxy, then walks the template screens as a user would: ThemeScreen's grid,
 * a tapped cell opening Preview2Screen, and a double tap on Use opening Export2Screen. Each open
 * method builds on the one before it and returns only once its screen's data is shown, driving the
 * main looper through idleUntil while background work runs on real threads.
 */
package com.dralatro.status1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import dataserver.DataServer;
import model.ImageItem;
import themedata.TemplateCatalogue;

/**
 * The template screens as a user goes through them, against the data server (stubs/data) that the
 * app's HTTP reaches as its proxy.
 */
public class TemplateFlow extends ExternalResource {
    /**
     * Relative to the working directory; the server serves this folder and tests read the same
     * files to compare sizes and copy thumbnails.
     */
    public static final File DATA = new File("stubs/data");
    public DataServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 leaves the choice to the server, and the port it reports is read back below for
        // the proxy setting.
        server = DataServer.start(0, DATA);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // These are the JDK's standard HTTP proxy properties; an empty exemption list means no
        // host, not even a local one, bypasses the proxy.
        System.setProperty("http.nonProxyHosts", "");
    }

    @Override
    protected void after() {
        // Cleared before the server stops so no later test in the same JVM routes through a closed
        // port; JUnit calls after even when the test fails.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop();
        // These Export2Screen fields are static, so without this reset one test's paths and
        // selection would carry into the next.
        Export2Screen.previewPaths = new ArrayList<>();
        Export2Screen.imagePaths = new ArrayList<>();
        Export2Screen.croppedPaths = new ArrayList<>();
        Export2Screen.selectedIndex = 0;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each of up to 1200 rounds advances the looper clock 50 ms, running whatever is due, then
        // sleeps 25 ms of real time for worker threads: at most 60 s of looper time and at least
        // 30 s of wall time before the AssertionError.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Sends one pooled MotionEvent at the view's centre through dispatchTouchEvent, the path a
     * finger takes, and recycles it afterwards; an unmeasured view gets 0, 0.
     */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** ThemeScreen once its catalogue is in the grid. */
    public ThemeScreen openThemeScreen() throws InterruptedException {
        ThemeScreen screen = Robolectric.buildActivity(ThemeScreen.class).setup().get();
        ScrollableGridView grid = screen.findViewById(R.id.myBirthday3Id48);
        // Equal counts mean every catalogue entry has a cell, which openPreview needs for
        // getChildAt; an empty catalogue never meets the last clause and times out.
        idleUntil("the catalogue", () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount() && grid.getChildCount() > 0);
        return screen;
    }

    /** Taps the template's cell in ThemeScreen and opens the Preview2Screen it starts. */
    public Preview2Screen openPreview(String templateName) throws InterruptedException {
        ThemeScreen themes = openThemeScreen();
        // The cell is chosen by the name's index in filterNames, so the grid must show that list
        // in order; an unknown name gives -1 and getChildAt returns null.
        int position = TemplateCatalogue.filterNames.indexOf(templateName);
        ScrollableGridView grid = themes.findViewById(R.id.myBirthday3Id48);
        ImageView cell = grid.getChildAt(position).findViewById(R.id.myBirthday2Id94);
        assertTrue(cell.performClick());
        Intent intent = shadowOf(themes).getNextStartedActivity();
        assertEquals(Preview2Screen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Preview2Screen.class, intent).setup().get();
    }

    /**
     * Taps Use twice, the second time while the template downloads (or as the slot screen starts),
     * and opens the one Export2Screen they give.
     */
    public Export2Screen openSlotScreen(String templateName) throws InterruptedException {
        Preview2Screen preview = openPreview(templateName);
        View use = preview.findViewById(R.id.myBirthday3Id39);
        for (int tap = 0; tap < 2; tap++) {
            touch(use, MotionEvent.ACTION_DOWN);
            touch(use, MotionEvent.ACTION_UP);
        }
        // Downloads run one after another, so this mark runs once every download the taps began is done.
        CountDownLatch downloadsDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(downloadsDone::countDown);
        assertTrue(downloadsDone.await(60, TimeUnit.SECONDS));
        Intent[] started = new Intent[1];
        idleUntil("the slot screen to start", () -> (started[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(Export2Screen.class.getName(), started[0].getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // The queue was emptied above, so after a further idle it must stay empty: the two taps
        // together started Export2Screen only once.
        assertNull(shadowOf(preview).getNextStartedActivity());
        Export2Screen screen = Robolectric.buildActivity(Export2Screen.class, started[0]).setup().get();
        idleUntil("the photo slots", () -> Export2Screen.photoAdapter != null && Export2Screen.imagePaths.size() == MyApp1.instance.imageCount);
        return screen;
    }

    /** A gallery folder "Camera" of two pictures (the template thumbnails) for the photo panel. */
    public static void setGallery(File folder) throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String name : new String[] {"cake_party", "balloon_wish"}) {
            File photo = new File(folder, name + ".png");
            // Files.copy without options throws if the target exists, so a folder can be filled
            // only once.
            java.nio.file.Files.copy(new File(DATA, "Happy_Birthday_Magic/" + name + "/thumb.png").toPath(), photo.toPath());
            ImageItem item = new ImageItem();
            item.path = photo.getAbsolutePath();
            item.folderName = "Camera";
            images.add(item);
        }
        java.util.LinkedHashMap<String, ArrayList<ImageItem>> folders = new java.util.LinkedHashMap<>();
        folders.put("Camera", images);
        MyApp1.instance.setData(folders);
    }
}
