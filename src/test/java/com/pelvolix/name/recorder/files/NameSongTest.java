/*
 * Runs the name-song flow against a local DataServer that serves stubs/data: search by name,
 * download, play, share, list, delete and pick as video music. The JVM's HTTP proxy points at that
 * server, so the app's configured song URLs reach it unchanged. setUp and tearDown pair up around
 * every test: setUp starts the server on a free port, sets the proxy properties, gives media a
 * 3000 ms duration, marks the network validated and empties FileProvider's cache. tearDown clears
 * the proxy properties, restores redirect following and stops the server. waitFor pumps the main
 * looper while background requests finish. submit types a name into NameScreen and taps search,
 * and downloaded places a stub song where the folder screens look.
 */
package com.pelvolix.name.recorder.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dralatro.video.act.HomeScreen;
import com.dralatro.video.act.PreviewScreen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.audio.FolderSongAdapter;
import app.audio.SongListAdapter;
import dataserver.DataServer;
import storage.FileUtils;

/** The name-song screens against the data server in stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class NameSongTest {
    /**
     * Stub song files, named in lower case, that the server and downloaded() read.
     */
    private static final File SONGS = new File("stubs/data/namesongs");
    /**
     * Started afresh per test; its port feeds the proxy properties.
     */
    private DataServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, read back through port().
        server = DataServer.start(0, new File("stubs/data"));
        // The app's HTTP goes through the server as its proxy, so the song URL setting stays.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // An empty list sends every host through the proxy, local ones included, since the default
        // list skips some local hosts.
        System.setProperty("http.nonProxyHosts", "");
        // Every source reports 3000 ms and no preparation delay, shown as "0:03".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // NameScreen asks for a validated network.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Only the active network gets the VALIDATED capability; withoutNetworkItAsksToStartIt
        // replaces it with an empty set.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // FileProvider keeps the folders of an earlier test (each test has its own) in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Cleared so tests run later in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        // The song checks turn redirects off for the whole JVM; later tests expect the default.
        HttpURLConnection.setFollowRedirects(true);
        // Stopped last; anUnreachableServerClosesTheSearchWithAMessage has already stopped it
        // once.
        server.stop();
    }

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms, for about 10 s in
     * all. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Background threads post their results to the main looper; idling runs them so the
            // condition can change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a fresh NameScreen, enters the name as typed and taps search. It returns without
     * waiting, so callers wait for any network result themselves.
     */
    private static NameScreen submit(String name) throws InterruptedException {
        NameScreen screen = Robolectric.buildActivity(NameScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.myBirthdayId60)).setText(name);
        screen.findViewById(R.id.myBirthdayId61).performClick();
        return screen;
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private File downloaded(String name) throws Exception {
        // A song is stored as <external files>/write_my_name/<name>.mp3 with the name's case kept.
        // For example, "Emma" gives .../write_my_name/Emma.mp3, copied from
        // stubs/data/namesongs/emma.mp3.
        File file = new File(context.getExternalFilesDir("") + "/write_my_name/" + name + ".mp3");
        // The folder does not exist in a fresh test, and Files.copy needs it.
        file.getParentFile().mkdirs();
        Files.copy(new File(SONGS, name.toLowerCase() + ".mp3").toPath(), file.toPath());
        return file;
    }

    @Test
    public void aNameWithASongIsFoundDownloadedAndPlayed() throws Exception {
        // The padded, mixed-case name is expected to become "John" for display and "john" inside
        // the song URL.
        NameScreen nameScreen = submit(" jOHN ");
        // The search runs off the main thread; the test waits until it has started the next
        // activity.
        waitFor(() -> shadowOf(nameScreen).peekNextStartedActivity() != null);
        Intent found = shadowOf(nameScreen).getNextStartedActivity();
        assertEquals(DwnNameScreen.class.getName(), found.getComponent().getClassName());
        assertEquals("John", found.getStringExtra("name"));
        // url1 is the songdwn_txt1 string formatted with the lower-case name.
        assertEquals(context.getString(R.string.songdwn_txt1, "john"), found.getStringExtra("url1"));
        assertTrue(nameScreen.isFinishing());
        assertFalse(nameScreen.progressDialog.isShowing());

        // Building DwnNameScreen with the found intent hands it the name and url1 extras.
        DwnNameScreen download = Robolectric.buildActivity(DwnNameScreen.class, found).setup().get();
        // The tap starts the download; its end is marked by a dialog that contains
        // myBirthday2Id60.
        download.findViewById(R.id.myBirthdayId7).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.myBirthday2Id60) != null);
        File song = new File(download.getExternalFilesDir("") + "/write_my_name/John.mp3");
        assertArrayEquals(Files.readAllBytes(new File(SONGS, "john.mp3").toPath()), Files.readAllBytes(song.toPath()));
        assertEquals("Your name song has been successfully saved.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myBirthday2Id59)).getText().toString());

        // The dialog's myBirthday2Id60 button leads to the player; two seconds of looper time let
        // the posted start run.
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthday2Id60).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent play = shadowOf(download).getNextStartedActivity();
        assertEquals(PLayerScreen.class.getName(), play.getComponent().getClassName());

        PLayerScreen player = Robolectric.buildActivity(PLayerScreen.class, play).setup().get();
        // The player loads the downloaded file through a Uri parsed from its path.
        assertEquals(DataSource.toDataSource(player, Uri.parse(song.getPath())), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("John", ((TextView) player.findViewById(R.id.myBirthdayId63)).getText().toString());
        assertEquals("0:03", ((TextView) player.findViewById(R.id.myBirthdayId53)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.myBirthdayId54);
        // setProgress alone does not seek, so the listener's onStopTrackingTouch is called by
        // hand, as a finger lifting would.
        seekBar.setProgress(2000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek takes the 2000 ms from the bar as a position in milliseconds.
        assertEquals(2000, player.mediaPlayer.getCurrentPosition());

        player.findViewById(R.id.myBirthdayId22).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A content Uri, not a file Uri, shows the song is shared through FileProvider.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        player.findViewById(R.id.myBirthdayId68).performClick();
        assertEquals(HomeScreen.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNameWithoutASongSaysSo() throws Exception {
        // There is no stub song for this name, so the search ends with the songdwn_txt4 toast and
        // starts nothing.
        NameScreen screen = submit("Zebedee");
        waitForToast(context.getString(R.string.songdwn_txt4));
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyNameAsksForOne() throws Exception {
        // The empty-name toast is shown before any network work, so no wait is needed.
        submit("");
        assertEquals("Please enter some name...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkItAsksToStartIt() throws Exception {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Replaces the network with a disconnected Wi-Fi one, with no capabilities, so it is no
        // longer validated.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        submit("John");
        assertEquals("Please Start Your Internet...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerClosesTheSearchWithAMessage() throws Exception {
        // With the server stopped, connections through the proxy fail, and the search ends with
        // the songdwn_txt3 toast.
        server.stop();
        NameScreen screen = submit("John");
        waitForToast(context.getString(R.string.songdwn_txt3));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void theDownloadedSongsAreListedPlayedSharedAndDeleted() throws Exception {
        File emma = downloaded("Emma");
        File john = downloaded("John");
        FolderNameScreen screen = Robolectric.buildActivity(FolderNameScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId45);
        // populateItems lays out the rows as children, so getChildAt can reach them.
        shadowOf(list).populateItems();
        // Both copied songs are listed. Child 1 is John, as its title shows, and child 0 is Emma,
        // as the delete shows.
        assertEquals(2, list.getAdapter().getCount());

        list.getChildAt(1).findViewById(R.id.myBirthdayId10).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("John.mp3", ((TextView) dialog.findViewById(R.id.myBirthdayId11)).getText().toString());
        // After 1.5 s of playback the elapsed time reads "0:01", in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0:01", ((TextView) dialog.findViewById(R.id.myBirthdayId38)).getText().toString());
        dialog.findViewById(R.id.myBirthdayId41).performClick();
        assertFalse(dialog.isShowing());
        // Closed, the player is released and its progress stops.
        SongListAdapter adapter = (SongListAdapter) list.getAdapter();
        // END state and no pending progressUpdater show that closing released the player and
        // stopped its updates.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(adapter.mediaPlayer).getState());
        assertFalse(adapter.handler.hasCallbacks(adapter.progressUpdater));

        list.getChildAt(1).findViewById(R.id.myBirthdayId12).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Deletes child 0, Emma, through the confirmation dialog's positive button. The idle then
        // lets the list refresh and the toast appear.
        list.getChildAt(0).findViewById(R.id.myBirthdayId13).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(emma.exists());
        assertTrue(john.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("File Deleted...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadedSongBecomesTheVideoMusic() throws Exception {
        // Sam's song is the only one, so it is child 0.
        File sam = downloaded("Sam");
        FolderName2Screen screen = Robolectric.buildActivity(FolderName2Screen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId45);
        shadowOf(list).populateItems();
        // The player dialog's close stops its progress task.
        list.getChildAt(0).findViewById(R.id.myBirthdayId10).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId41).performClick();
        FolderSongAdapter adapter = (FolderSongAdapter) list.getAdapter();
        assertFalse(adapter.handler.hasCallbacks(adapter.progressTask));
        // On FolderName2Screen, myBirthdayId13 picks the song; the screen finishes with RESULT_OK,
        // and tempFile and temp.mp3 hold the song.
        list.getChildAt(0).findViewById(R.id.myBirthdayId13).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(sam, PreviewScreen.tempFile);
        assertArrayEquals(Files.readAllBytes(sam.toPath()),
                Files.readAllBytes(new File(FileUtils.getAudioDir(context), "temp.mp3").toPath()));
    }
}
