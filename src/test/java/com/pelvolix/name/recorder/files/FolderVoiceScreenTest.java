/*
 * Drives FolderVoiceScreen and FolderVoice2Screen under Robolectric against a speak_my_name folder
 * that setUp fills with one real song and one 100-byte file. The first test follows one row
 * through its dialog player, share chooser and confirmed delete. The second makes loading the song
 * throw, and the third picks the song as video music. setUp rebuilds the shared fields app and
 * song for every test. It also makes every media source report 9000 ms, which is why the dialog
 * shows "0:09".
 */
package com.pelvolix.name.recorder.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dralatro.video.act.PreviewScreen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.audio.CreationSongAdapter;
import app.audio.FolderVoiceAdapter;
import storage.FileUtils;

/** The merged own-voice songs: listed, played, shared, deleted, and picked as video music. */
@RunWith(RobolectricTestRunner.class)
public class FolderVoiceScreenTest {
    /**
     * Application whose external files folder holds the seeded songs; set again in each setUp.
     */
    Application app;
    /**
     * The playable song seeded in setUp; tests compare the row title, the shared bytes and the
     * picked file against it.
     */
    File song;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Every source reports a 9000 ms duration and no preparation delay, so players become
        // ready at once and show 9000 / 1000 = 9 s as "0:09".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        File folder = new File(app.getExternalFilesDir(""), "speak_my_name");
        folder.mkdirs();
        // The digits only give the file the Voice_ prefix and .mp3 suffix that the listed songs
        // carry.
        song = new File(folder, "Voice_1700000000000.mp3");
        // A bundled raw song is copied so the file is big enough to be listed; try-with-resources
        // closes the resource stream.
        try (InputStream in = app.getResources().openRawResource(R.raw.voice_song1)) {
            Files.copy(in, song.toPath());
        }
        // Too small to be a song: not listed.
        Files.write(new File(folder, "Voice_1.mp3").toPath(), new byte[100]);
    }

    @Test
    public void listsPlaysSharesAndDeletesTheMergedSongs() throws Exception {
        // setup() runs the activity through create, start and resume, so the list has its adapter
        // before it is read.
        FolderVoiceScreen screen = Robolectric.buildActivity(FolderVoiceScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId45);
        // One row only: the 100-byte Voice_1.mp3 is left out.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(song.getName(), ((TextView) row.findViewById(R.id.myBirthdayId11)).getText().toString());

        row.findViewById(R.id.myBirthdayId10).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId11);
        assertEquals(song.getName(), title.getText().toString());
        assertEquals("0:09", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId39)).getText().toString());
        // Played to its end, then closed: the player is released and its progress stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Tapping myBirthdayId41 closes the dialog, and the next assertions check what closing
        // did.
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId41).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CreationSongAdapter adapter = (CreationSongAdapter) list.getAdapter();
        // END is the shadow player's state after release(), so the adapter freed its player on
        // close.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(adapter.player).getState());
        assertFalse(adapter.handler.hasCallbacks(adapter.progressTask));

        // The started activity is a chooser; the real send intent is inside it as EXTRA_INTENT.
        row.findViewById(R.id.myBirthdayId12).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("audio/*", share.getType());
        // Reading the content Uri back through the resolver proves it maps to the song file, which
        // works because setUp cleared the FileProvider cache.
        assertArrayEquals(Files.readAllBytes(song.toPath()), app.getContentResolver().openInputStream(uri).readAllBytes());

        // Delete first opens a confirmation dialog; only its positive button removes the file.
        row.findViewById(R.id.myBirthdayId13).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirmation, including the list refresh and the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongThatCannotBeLoadedOpensNoPlayer() throws Exception {
        // Registers an IOException for a data source keyed on the song's path Uri, so a player
        // given that path fails to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(song.getPath())), new IOException("unsupported"));
        FolderVoiceScreen screen = Robolectric.buildActivity(FolderVoiceScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId45);
        list.getAdapter().getView(0, null, list).findViewById(R.id.myBirthdayId10).performClick();
        // A second of looper time gives any posted dialog a chance to appear; none does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void picksASongAsVideoMusic() throws Exception {
        FolderVoice2Screen screen = Robolectric.buildActivity(FolderVoice2Screen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId45);
        // The view myBirthdayId46 is expected GONE on this screen while the folder holds a listed
        // song.
        assertEquals(View.GONE, screen.findViewById(R.id.myBirthdayId46).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // The player dialog's close stops its progress task.
        row.findViewById(R.id.myBirthdayId10).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId41).performClick();
        FolderVoiceAdapter adapter = (FolderVoiceAdapter) list.getAdapter();
        assertFalse(adapter.handler.hasCallbacks(adapter.progressTask));

        // On this screen the row's myBirthdayId13 control picks the song instead of deleting it.
        row.findViewById(R.id.myBirthdayId13).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // PreviewScreen.tempFile is static, so the picked file can be read back here after the
        // screen finishes.
        assertEquals(song, PreviewScreen.tempFile);
        // The pick also copies the song byte for byte to temp.mp3 in the audio folder.
        File music = new File(FileUtils.getAudioDir(app), "temp.mp3");
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(music.toPath()));
    }
}
