/*
 * Drives the own-voice song flow. Speak2Screen lists three bundled songs, and choosing one stores
 * its position and opens SpeakScreen. SpeakScreen records from a fake microphone, trims with two
 * markers and saves a WAV whose path lands in the "file" preferences. SLongListScreen then merges
 * clip and song into speak_my_name/Voice_<digits>.mp3 in the background, lists, plays and shares
 * it, and can switch to another song. The tests check the merged file with ffprobe and make clips
 * with ffmpeg, so both must be on the PATH. setUp grants the record permission and feeds a
 * generated tone in real time, so a second of recording holds about 44100 frames.
 */
package com.pelvolix.name.recorder.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Own-voice song: choose a song, record and trim a name, merge it with ffmpeg, pick another song. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSongTest {
    /**
     * Set in each setUp; its preferences carry the choices between screens.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Every source reports 3000 ms; the bundled song's end is reached by idling past that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Granted up front so SpeakScreen starts recording as soon as it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone hears a 440 Hz tone, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the sine wave continues without a jump between buffers.
            long frame;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, frame++) {
                    // An amplitude of 8000 keeps samples inside short range and lets the test look
                    // for a peak above 7000.
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / 44100.0));
                }
                try {
                    // Sleeps as long as the frames would take at 44100 Hz. For example, 4410
                    // frames take 100 ms, so recording time matches wall time.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Always fills the whole request.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Up to 600 rounds, each advancing looper time by 100 ms and sleeping 100 ms of real time,
     * about 60 s at most. This gives the background ffmpeg merge time to finish.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(ListView list, int position) {
        // Makes a new, unattached row view each call, so its clicks reach the adapter's current
        // state.
        return list.getAdapter().getView(position, null, list);
    }

    /** SpeakScreen as Speak2Screen opens it, after about a second of recording. */
    SpeakScreen record(Intent intent) throws InterruptedException {
        // Recording starts during setup, so it is already on before the sleep.
        SpeakScreen screen = Robolectric.buildActivity(SpeakScreen.class, intent).setup().get();
        assertTrue(screen.recording);
        // One real second of recording, about 44100 frames from the paced source.
        Thread.sleep(1000);
        screen.recordButton.performClick();
        return screen;
    }

    Intent recordIntent() {
        // Starts SpeakScreen straight away with this action and data, without going through
        // Speak2Screen.
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse("record"));
        return intent.setClassName(app, SpeakScreen.class.getName());
    }

    @Test
    public void previewsTheThreeBundledSongs() {
        Speak2Screen screen = Robolectric.buildActivity(Speak2Screen.class).setup().get();
        ListView list = screen.findViewById(R.id.myBirthdayId92);
        assertEquals(3, list.getAdapter().getCount());
        // Rows 0, 1 and 2 are expected to play voice_song5, voice_song3 and voice_song1, in that
        // order.
        int[] raw = {R.raw.voice_song5, R.raw.voice_song3, R.raw.voice_song1};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            // Titles are numbered from 1: row i shows "Birthday Song 0" followed by i + 1.
            assertEquals("Birthday Song 0" + (i + 1), ((TextView) row.findViewById(R.id.myBirthdayId18)).getText().toString());
            row.findViewById(R.id.myBirthdayId17).performClick();
            assertTrue(screen.player.isPlaying());
            assertEquals(raw[i], shadowOf(screen.player).getSourceResId());
            // myBirthdayId15 on the tapped row turns visible while its song plays.
            assertEquals(View.VISIBLE, row.findViewById(R.id.myBirthdayId15).getVisibility());
        }
        // At its end the song plays once more on the screen's player, which the row's tap pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(screen.player.isPlaying());
        assertEquals(raw[2], shadowOf(screen.player).getSourceResId());
        View last = row(list, 2);
        last.findViewById(R.id.myBirthdayId17).performClick();
        assertFalse(screen.player.isPlaying());
    }

    @Test
    public void choosesASongAndRecordsAName() throws Exception {
        Speak2Screen songs = Robolectric.buildActivity(Speak2Screen.class).setup().get();
        // Tapping row 1 stores "1" as Own_Position, opens SpeakScreen and finishes the song list.
        row(songs.findViewById(R.id.myBirthdayId92), 1).performClick();
        assertEquals("1", app.getSharedPreferences("MyBirthPref", 0).getString("Own_Position", null));
        Intent intent = shadowOf(songs).getNextStartedActivity();
        assertEquals(SpeakScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue(songs.isFinishing());

        SpeakScreen screen = record(intent);

        assertFalse(screen.recording);
        // One second should give about 44100 frames; 30000 leaves room for start-up delay.
        assertTrue(screen.recordedAudio.frameCount > 30000);
        short loudest = 0;
        for (int i = 0; i < screen.recordedAudio.frameCount; i++) {
            loudest = (short) Math.max(loudest, screen.recordedAudio.samples.get(i));
        }
        // The peak near 8000 shows the tone reached the buffer rather than silence.
        assertTrue(loudest > 7000);
        // A fresh recording has its start marker at 0 and its end marker at maxPos, placed by
        // translation.
        assertEquals(0, screen.startPos);
        assertEquals(screen.maxPos, screen.endPos);
        assertEquals(screen.maxPos, (int) screen.endMarker.getTranslationX());
    }

    @Test
    public void movesTheMarkersAndPlaysTheMarkedPart() throws Exception {
        SpeakScreen screen = record(recordIntent());
        // For example, maxPos 800 gives quarter 200, and the markers move to 200 and 600.
        int quarter = screen.maxPos / 4;
        drag(screen.startMarker, quarter);
        drag(screen.endMarker, -quarter);
        assertEquals(quarter, screen.startPos);
        assertEquals(screen.maxPos - quarter, screen.endPos);
        assertEquals(quarter, (int) screen.startMarker.getTranslationX());

        screen.playButton.performClick();

        assertTrue(screen.player.isPlaying());
        int frames = screen.recordedAudio.frameCount;
        // The player's length in frames comes from the frames at the two marker positions.
        assertEquals(screen.frameAt(screen.endPos) - screen.frameAt(screen.startPos), screen.player.totalFrames);
        // The middle half of the recording, within 2%: 44100 frames means 22050 with an error
        // under 882.
        assertTrue(Math.abs(screen.player.totalFrames - frames / 2) < frames / 50);
        screen.playButton.performClick();
        // After the second tap the player may be null, so only a player that exists is checked as
        // stopped.
        assertFalse(screen.player != null && screen.player.isPlaying());
    }

    static void drag(View marker, float dx) {
        // All three events share one time stamp; only the x offset matters to the marker.
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx, 0, 0));
    }

    @Test
    public void savesMergesPlaysAndSharesTheSong() throws Exception {
        // Position 2 is expected to surface as "Birthday Song 03" on the merged list.
        app.getSharedPreferences("MyBirthPref", 0).edit().putString("Own_Position", "2").commit();
        SpeakScreen screen = record(recordIntent());
        screen.saveButton.performClick();
        // The save dialog suggests "My_Name Ringtone"; the saved file name has the space turned
        // into an underscore.
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId29);
        assertEquals("My_Name Ringtone", name.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId24).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String clip = app.getSharedPreferences("file", 0).getString("file2", "");
        // More than 60000 bytes fits about a second of 16-bit mono 44.1 kHz audio at 88200 bytes a
        // second.
        assertTrue(clip.endsWith("/My_Name_Ringtone.wav") && new File(clip).length() > 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.myBirthdayId42).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SLongListScreen.class.getName(), next.getComponent().getClassName());

        SLongListScreen list = Robolectric.buildActivity(SLongListScreen.class, next).setup().get();
        // The merge runs in the background, and the list gets its adapter only when the merge has
        // finished.
        waitFor(() -> list.ownSongsList.getAdapter() != null);
        File song = new File(SLongListScreen.mergedFilePath);
        assertEquals(new File(app.getExternalFilesDir(""), "speak_my_name"), song.getParentFile());
        assertTrue(song.getName().matches("Voice_\\d+\\.mp3"));
        // Both song parts last 3.03 s, the clip as long as its 16-bit mono 44.1 kHz samples.
        double seconds = Double.parseDouble(probe(song, "format=duration")) - 6.06;
        // Clip length is (bytes - 44-byte WAV header) / 88200. For example, 88244 bytes gives 1.0
        // s, within 0.2 s.
        assertEquals((new File(clip).length() - 44) / 88200.0, seconds, 0.2);
        assertEquals("mp3", probe(song, "stream=codec_name"));
        View row = row(list.ownSongsList, 0);
        assertEquals("Birthday Song 03", ((TextView) row.findViewById(R.id.myBirthdayId18)).getText().toString());

        row.findViewById(R.id.myBirthdayId17).performClick();
        // The play tap starts PLayerScreen only after the posted work that three seconds of idling
        // lets run. The list stays open, and OwnSong_file holds the merged path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(PLayerScreen.class.getName(), player.getComponent().getClassName());
        assertEquals(song.getPath(), app.getSharedPreferences("MyBirthPref", 0).getString("OwnSong_file", ""));
        assertFalse(list.isFinishing());
        PLayerScreen playerScreen = Robolectric.buildActivity(PLayerScreen.class, player).setup().get();
        assertEquals(DataSource.toDataSource(playerScreen, Uri.parse(song.getPath())),
                shadowOf(playerScreen.mediaPlayer).getDataSource());
        assertTrue(playerScreen.mediaPlayer.isPlaying());
        assertEquals("Birthday Song 03", ((TextView) playerScreen.findViewById(R.id.myBirthdayId63)).getText().toString());

        // The share Uri is a content Uri that reads back exactly the merged file's length.
        row.findViewById(R.id.myBirthdayId22).performClick();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(song.length(), app.getContentResolver().openInputStream(uri).readAllBytes().length);
    }

    static String probe(File file, String entry) throws Exception {
        // -of csv=p=0 prints only the value of the chosen entry, so the trimmed output can be
        // parsed or compared directly.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // A non-zero exit means ffprobe failed, and the test fails here.
        assertEquals(0, p.waitFor());
        return out;
    }

    void storeClip() throws Exception {
        File clip = new File(app.getExternalFilesDir(""), "name.wav");
        // ffmpeg's lavfi sine source writes a one-second WAV, standing in for a recorded clip so
        // no recording is needed.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=1", clip.getPath()).start();
        assertEquals(0, p.waitFor());
        // Stored as file2 in the "file" preferences, where SLongListScreen reads the clip.
        app.getSharedPreferences("file", 0).edit().putString("file2", clip.getPath()).commit();
    }

    @Test
    public void belowApi24TheSongIsMergedUnderTheStorageRoot() throws Exception {
        storeClip();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 23 only for the build, and the finally block restores it even if the
        // wait fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            SLongListScreen screen = Robolectric.buildActivity(SLongListScreen.class).setup().get();
            waitFor(() -> screen.ownSongsList.getAdapter() != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        File song = new File(SLongListScreen.mergedFilePath);
        // Below API 24 the merge goes to speak_my_name under the external storage root, not the
        // app's files folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "speak_my_name"), song.getParentFile());
        assertTrue(song.length() > 1024);
    }

    @Test
    public void picksAnotherSongForTheSameRecording() throws Exception {
        storeClip();
        app.getSharedPreferences("MyBirthPref", 0).edit().putString("Own_Position", "0").commit();
        // The controller is kept because picking a song recreates the activity, and get() then
        // returns the new instance.
        ActivityController<SLongListScreen> controller = Robolectric.buildActivity(SLongListScreen.class).setup();
        SLongListScreen first = controller.get();
        waitFor(() -> first.ownSongsList.getAdapter() != null);
        ListView choices = first.songChoiceList;
        // With Own_Position 0 the choice list holds two songs, and row 1 is "Birthday Song 03".
        assertEquals(2, choices.getAdapter().getCount());
        View row = row(choices, 1);
        assertEquals("Birthday Song 03", ((TextView) row.findViewById(R.id.myBirthdayId18)).getText().toString());

        // Tapping myBirthdayId25 stores the chosen position "2" and recreates the screen, which
        // merges again.
        row.findViewById(R.id.myBirthdayId25).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", app.getSharedPreferences("MyBirthPref", 0).getString("Own_Position", null));
        SLongListScreen second = controller.get();
        // A different instance proves the screen was recreated rather than refreshed in place.
        assertTrue(second != first);
        waitFor(() -> second.ownSongsList.getAdapter() != null);
        assertEquals("Birthday Song 03", ((TextView) row(second.ownSongsList, 0).findViewById(R.id.myBirthdayId18)).getText().toString());
        assertTrue(new File(SLongListScreen.mergedFilePath).length() > 1024);
    }
}
