/*
 * Exercises PreviewScreen, the slideshow preview of the photos selected in MyApp1: frame playback
 * with pause and seek, theme, overlay and pace changes, music from SongScreen and the song
 * folders, a return to AlbumScreen for more photos, and export through ExportScreen to an MP4.
 * Every test starts from startPreview, which registers three photos in one folder, selects them,
 * opens the screen and has its frames made. The exported file is checked with ffprobe.
 */
package com.dralatro.video.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderName2Screen;
import com.pelvolix.name.recorder.files.FolderVoice2Screen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import model.Theme;
import storage.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set again in startPreview, since JUnit makes a new instance of the class for each test.
     */
    MyApp1 app;
    PreviewScreen preview;

    @Before
    public void startPreview() throws Exception {
        String[] photos = {Slideshow.photo(tmp.getRoot(), "a", "red"), Slideshow.photo(tmp.getRoot(), "b", "blue"),
                Slideshow.photo(tmp.getRoot(), "c", "green")};
        Slideshow.media(new String[][]{{photos[0], "Camera"}, {photos[1], "Camera"}, {photos[2], "Camera"}}, new String[0][]);
        app = MyApp1.instance;
        app.setData(null);
        Slideshow.choose(photos);
        preview = Robolectric.buildActivity(PreviewScreen.class).setup().get();
        // Frames are made after the screen is up, so each test starts with imagePaths filled.
        Slideshow.makeFrames();
    }

    @Test
    public void playsTheFramesWithThemeMusicPausesAndSeeks() throws Exception {
        // Three photos give 60 frames, the last of them already on disk.
        assertEquals(60, app.imagePaths.size());
        assertTrue(new File(app.imagePaths.get(59)).isFile());
        // Playback past frame 5 makes sure the pause below has moving frames to freeze.
        Slideshow.until(() -> preview.player != null && preview.player.isPlaying() && preview.currentFrame > 5);
        assertEquals(new File(FileUtils.getAudioDir(preview), "temp.mp3").getPath(), app.musicTrack.path);
        assertEquals(3000, app.musicTrack.duration);

        preview.findViewById(R.id.myBirthday4Id30).performClick();
        assertTrue(preview.playback.paused);
        assertEquals(false, preview.player.isPlaying());
        // Two one-second idles with the same frame number show that the pause stops the frame
        // ticks, not only the music.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int frame = preview.currentFrame;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frame, preview.currentFrame);

        SeekBar seekBar = preview.findViewById(R.id.myBirthday4Id34);
        preview.onStartTrackingTouch(seekBar);
        seekBar.setProgress(45);
        preview.onStopTrackingTouch(seekBar);
        // The frame index runs one ahead of the seek bar's progress: 45 gives 46.
        assertEquals(46, preview.currentFrame);
        assertEquals("00:03", ((android.widget.TextView) preview.findViewById(R.id.myBirthday4Id33)).getText().toString());
        preview.findViewById(R.id.myBirthday4Id30).performClick();
        // A second tap on the same button resumes, so frames pass 50.
        Slideshow.until(() -> preview.currentFrame > 50);
    }

    @Test
    public void changesThemeFromTheEditSheetAndMakesNewFrames() throws Exception {
        // Opening the edit sheet pauses playback before any theme is chosen.
        preview.findViewById(R.id.myBirthday4Id43).performClick();
        Slideshow.until(() -> preview.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(preview.playback.paused);

        Slideshow.row(preview.findViewById(R.id.myBirthday4Id46), 1, R.id.myBirthday2Id65).performClick();
        // The theme dialog must have been created and then dismissed once the Slide theme is
        // applied.
        Slideshow.until(() -> app.currentTheme == Theme.Slide && preview.themeDialog != null && !preview.themeDialog.isShowing());

        assertEquals("Slide", app.getSharedPreferences("theme", 0).getString("current_theme", null));
        Slideshow.until(() -> !preview.playback.paused && preview.player.isPlaying());
        // The music file must hold exactly the bytes of the theme's raw audio resource.
        assertArrayEquals(preview.getResources().openRawResource(Theme.Slide.audioResId()).readAllBytes(),
                Files.readAllBytes(new File(app.musicTrack.path).toPath()));
        Slideshow.makeFrames();
        assertEquals(60, app.imagePaths.size());
        // New frames are written to a folder named after the theme.
        assertEquals("Slide", new File(app.imagePaths.get(0)).getParentFile().getName());
    }

    @Test
    public void choosesAFrameOverlayOrNone() throws Exception {
        Slideshow.row(preview.findViewById(R.id.myBirthday4Id47), 2, R.id.myBirthday2Id65).performClick();

        // Row 2 maps to frame02; its image is written to the frame file and shown over the
        // preview.
        assertEquals(R.drawable.frame02, app.selectedFrame);
        assertTrue(FileUtils.getFrameFile(preview).length() > 0);
        assertNotEquals(null, preview.frameView.getDrawable());
        Slideshow.row(preview.findViewById(R.id.myBirthday4Id47), 0, R.id.myBirthday2Id65).performClick();
        // Row 0 means no overlay: selectedFrame is -1 and the overlay view is empty.
        assertEquals(-1, app.selectedFrame);
        assertEquals(null, preview.frameView.getDrawable());
        RecyclerView frames = preview.findViewById(R.id.myBirthday4Id47);
        // Only the chosen row keeps its check box ticked.
        assertTrue(((CheckBox) Slideshow.row(frames, 0, R.id.myBirthday2Id64)).isChecked());
        assertFalse(((CheckBox) Slideshow.row(frames, 2, R.id.myBirthday2Id64)).isChecked());
    }

    @Test
    public void keepsThePreviewSquareBesideAnotherScaledLayout() {
        ScaleMulti square = preview.findViewById(R.id.myBirthday4Id27);
        // A second ScaleMulti with other design sizes is built and dropped; the first must still
        // measure square.
        new ScaleMulti(preview, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scaleDesignWidth, "480").addAttribute(R.attr.scaleDesignHeight, "640").build());
        square.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Width is fixed at 1080 and height may reach 1920, yet the height comes out 1080, equal
        // to the width.
        assertEquals(1080, square.getMeasuredHeight());
    }

    @Test
    public void choosesSecondsPerSlideAndPlaysAtThatPace() throws Exception {
        preview.playback.resetPlayback();
        Slideshow.row(preview.findViewById(R.id.myBirthday4Id50), 4, android.R.id.text1).performClick();
        // 3 s per photo: one frame each 150 ms, in one chain of ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1550));
        // 1550 ms at 150 ms a frame is about 10.3 ticks, so 10 is expected within 1.
        assertEquals(10, preview.currentFrame, 1);

        assertEquals(3.0f, app.secondsPerSlide, 0);
        assertEquals(3.0f, preview.secondsPerSlide, 0);
        android.widget.TextView total = preview.findViewById(R.id.myBirthday4Id35);
        // The total-time label updates later, so it is awaited rather than read at once.
        Slideshow.until(() -> total.getText().toString().equals("00:06"));
    }

    @Test
    public void takesMusicFromSongScreenAndFromTheSongFolders() throws Exception {
        String song = Slideshow.song(tmp.getRoot(), "party", 2);
        Slideshow.media(new String[0][], new String[][]{{song, "2000"}});
        preview.findViewById(R.id.myBirthday4Id40).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        // Request code 101 marks the song pick; the result is handed back with receiveResult and
        // no data intent.
        assertEquals(101, pick.requestCode);
        SongScreen songs = Robolectric.buildActivity(SongScreen.class, pick.intent).setup().get();
        Slideshow.row(songs.findViewById(R.id.songList), 0, 0).performClick();
        assertTrue(songs.player.isPlaying());
        songs.onOptionsItemSelected(new RoboMenuItem(R.id.myBirthday5Id2));
        shadowOf(preview).receiveResult(pick.intent, shadowOf(songs).getResultCode(), null);

        // A song from SongScreen is used at its own path, not copied to temp.mp3.
        assertEquals(song, app.musicTrack.path);
        assertTrue(app.musicSelected && preview.player.isPlaying());

        preview.findViewById(R.id.myBirthday4Id42).performClick();
        assertEquals(FolderName2Screen.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.findViewById(R.id.myBirthday4Id41).performClick();
        Intent voice = shadowOf(preview).getNextStartedActivity();
        assertEquals(FolderVoice2Screen.class.getName(), voice.getComponent().getClassName());
        // What their song adapters do: the song to temp.mp3, its original in tempFile, RESULT_OK.
        File temp = new File(FileUtils.getAudioDir(preview), "temp.mp3");
        Files.copy(new File(song).toPath(), temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PreviewScreen.tempFile = new File(song);
        shadowOf(preview).receiveResult(voice, Activity.RESULT_OK, new Intent().setData(Uri.parse(song)));

        // After the folder route the track is temp.mp3, not the song's own path.
        assertEquals(temp.getPath(), app.musicTrack.path);
        assertEquals(3000, app.musicTrack.duration);
        assertTrue(preview.player.isPlaying());
    }

    @Test
    public void goesBackToTheAlbumAndMakesFramesOfTheNewPhotos() throws Exception {
        // The back dialog's negative button opens the album for more photos instead of leaving.
        preview.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        // Request code 102 marks the album return, and the preview stays open meanwhile.
        assertEquals(102, pick.requestCode);
        assertFalse(preview.isFinishing());
        AlbumScreen album = Robolectric.buildActivity(AlbumScreen.class, pick.intent).setup().get();
        Slideshow.choose(Slideshow.photo(tmp.getRoot(), "d", "white"));
        album.onBackPressed();
        shadowOf(preview).receiveResult(pick.intent, shadowOf(album).getResultCode(), null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Slideshow.makeFrames();
        // Four photos now give 90 frames, and the seek bar's maximum follows.
        assertEquals(90, app.imagePaths.size());
        assertEquals(90, ((SeekBar) preview.findViewById(R.id.myBirthday4Id34)).getMax());
    }

    @Test
    public void exportsAnMp4OfTheFramesAndMusicThenOpensShare() throws Exception {
        Slideshow.until(() -> app.musicTrack != null && preview.player != null);
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.myBirthday5Id2));
        Intent export = shadowOf(preview).getNextStartedActivity();
        // Done starts ExportScreen and finishes the preview.
        assertTrue(preview.isFinishing());
        ExportScreen screen = Robolectric.buildActivity(ExportScreen.class, export).setup().get();
        // ExportScreen finishes itself when the export ends, which is what this waits for.
        Slideshow.until(() -> screen.isFinishing());

        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Share1Screen.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(new File(FileUtils.outputDir, new File(path).getName()).getPath(), path);
        // The name is PhotoSlideShow_ then a four-digit group, a three-character group and four
        // two-digit groups, saved in FileUtils.outputDir.
        assertTrue(new File(path).getName().matches("PhotoSlideShow_\\d{4}_\\w{3}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        assertEquals("100 %", ((android.widget.TextView) screen.findViewById(R.id.exportPercent)).getText().toString());
        assertTrue(ExportScreen.exportDone);
        // video.txt has as many lines as the 60 frames.
        assertEquals(60, Files.readAllLines(new File(FileUtils.getVideoFolder(screen), "video.txt").toPath()).size());
        // 3 photos at 2 s each: 60 frames make 4 s of video, the music runs to 5 s.
        String[] streams = Slideshow.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,duration",
                "-of", "csv=p=0", path).split("\n");
        // csv with p=0 prints one codec,duration line per stream, video first; stripping the
        // prefix from h264,4.000000 leaves 4.0.
        assertEquals(4.0, Double.parseDouble(streams[0].replace("h264,", "")), 0.1);
        assertEquals(5.0, Double.parseDouble(streams[1].replace("aac,", "")), 0.1);
    }

    @Test
    public void exportsWithoutMusicWhenThereIsNone() throws Exception {
        Slideshow.until(() -> app.musicTrack != null);
        // Dropping the track after it was set leaves ExportScreen no music to add.
        app.setMusicTrack(null);
        ExportScreen screen = Robolectric.buildActivity(ExportScreen.class).setup().get();
        Slideshow.until(() -> screen.isFinishing());

        String path = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String streams = Slideshow.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", path);
        // A single h264 line means the file has no audio stream.
        assertEquals("h264", streams);
    }
}
