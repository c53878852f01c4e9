/*
 * Tests the template preview screen: sharing its preview video, the song info dialog and report
 * mail, using the template, and recovering from a download cut off midway. Downloads run as
 * AsyncTasks, so the tests wait on the serial executor and then on the main looper.
 */
package com.dralatro.status1.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Preview2ScreenTest {
    @Rule
    public TemplateFlow flow = new TemplateFlow();

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        TemplateFlow.touch(view, MotionEvent.ACTION_DOWN);
        TemplateFlow.touch(view, MotionEvent.ACTION_UP);
    }

    /** Waits for the downloads begun so far (they run one after another), then for their results. */
    static void afterDownloads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this task runs only after every
        // earlier download.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        // Then runs the posted results, such as onPostExecute, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the app's HTTP to a server that sends each request the start of a body, then drops the connection. */
    static void dropConnections() throws Exception {
        // Port 0 picks a free port, and only loopback connections reach it.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (Socket s = socket) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            // Reads request lines up to the blank line that ends the headers.
                            while (!request.readLine().isEmpty()) { }
                            // Chunk size 400 is hexadecimal, so 1024 bytes are promised but only
                            // two are sent before the socket closes, which cuts the body short.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPK".getBytes());
                        } catch (Exception e) { }
                    }).start();
                } catch (Exception e) { }
            }
        });
        // A daemon thread, so the endless accept loop never keeps the JVM alive.
        accept.setDaemon(true);
        accept.start();
        // Only the proxy port changes, so HTTP that goes through the proxy is sent here.
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    @Test
    public void sharesThePreviewVideo() throws Exception {
        Preview2Screen preview = flow.openPreview("Cake Party");
        preview.findViewById(R.id.myBirthday3Id42).performClick();
        Intent[] chooser = new Intent[1];
        TemplateFlow.idleUntil("the share chooser", () -> (chooser[0] = shadowOf(preview).getNextStartedActivity()) != null);
        // Share wraps an ACTION_SEND of the video in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri whose authority is the app's birthvid_txt1 string.
        assertEquals(preview.getString(R.string.birthvid_txt1), stream.getAuthority());
        assertTrue(preview.videoFile.getName().startsWith("OnlyShare_"));
        byte[] served = Files.readAllBytes(new File(TemplateFlow.DATA, "Happy_Birthday_Magic/cake_party/preview.mp4").toPath());
        assertTrue(stream.getPath().endsWith("/" + preview.videoFile.getName()));
        // The shared copy must match the served preview byte for byte.
        assertArrayEquals(served, Files.readAllBytes(preview.videoFile.toPath()));
        assertFalse(preview.loadingDialog.isShowing());
    }

    @Test
    public void showsTheInfoAndSendsAReport() throws Exception {
        Preview2Screen preview = flow.openPreview("Cake Party");
        preview.findViewById(R.id.myBirthday3Id41).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The dialog's texts come from the Cake Party template's details.
        assertEquals("Party Tone", text(info, R.id.myBirthday2Id25));
        assertEquals("Sine Wave", text(info, R.id.myBirthday2Id27));
        assertEquals("Test Tones", text(info, R.id.myBirthday2Id29));
        assertEquals("Birthday Video Maker", text(info, R.id.myBirthday2Id31));
        ((CheckBox) info.findViewById(R.id.myBirthday2Id36)).setChecked(true);
        // With the check box set, sending builds a mail chooser and closes the dialog.
        info.findViewById(R.id.myBirthday2Id42).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {preview.getString(R.string.birthvid_txt2)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject carries the song name and the text of the ticked reason.
        assertEquals("Song name : Party Tone : Copyright", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(info.isShowing());
    }

    @Test
    public void usesTheTemplate() throws Exception {
        Export2Screen slots = flow.openSlotScreen("Cake Party");
        MyApp1 app = MyApp1.instance;
        File template = new File(app.templateDir);
        // The template is unpacked under the app's external files folder, in a subfolder named
        // after it.
        assertEquals(new File(app.getExternalFilesDir(null), "birthdaymaxx9/cake_party").getAbsolutePath(), template.getAbsolutePath());
        for (String name : new String[] {"system_log.json", "frame.png", "music.mp3"}) {
            assertTrue(name, new File(template, name).isFile());
        }
        // The downloaded zip is removed once it is unpacked.
        assertFalse(new File(MyApp1.downloadDir, "cake_party.zip").exists());
        assertEquals("Video Needed 2 Photo", ((TextView) slots.findViewById(R.id.myBirthday3Id11)).getText().toString());
        // The slot screen reads the photo count and the 6 second length from the template.
        assertEquals(6, slots.videoDuration);
    }

    @Test
    public void aDroppedDownloadSaysSoAndUseWorksAgain() throws Exception {
        Preview2Screen preview = flow.openPreview("Cake Party");
        // From here on, the app's downloads are cut off midway.
        dropConnections();
        preview.findViewById(R.id.myBirthday3Id42).performClick();
        // Lets the failed share download finish before Use is tapped.
        afterDownloads();
        tap(preview.findViewById(R.id.myBirthday3Id39));
        afterDownloads();
        // Neither failure opens a screen, leaves the loading dialog showing or closes the preview.
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(preview.loadingDialog.isShowing());
        assertFalse(preview.isFinishing());
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
        // Tapped again, with no zip size known, Use downloads the template and opens the slot screen.
        System.setProperty("http.proxyPort", String.valueOf(flow.server.port()));
        MyApp1 app = MyApp1.instance;
        app.zipSize = "";
        tap(preview.findViewById(R.id.myBirthday3Id39));
        afterDownloads();
        Intent[] started = new Intent[1];
        // The slot screen may start only after the download, so the test waits for it.
        TemplateFlow.idleUntil("the slot screen to start", () -> (started[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(Export2Screen.class.getName(), started[0].getComponent().getClassName());
        // The retry unpacked the template.
        assertTrue(new File(app.templateDir, "system_log.json").isFile());
    }
}
