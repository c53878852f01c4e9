/*
 * Uses Robolectric's application context to check FileUtils. After getAppDir, rootPath must match
 * that folder and outputDir must exist. cleanFolder on tempFolder must empty it, nested folders
 * included, while the folder itself, the audio file, the frame file and an executable ffmpeg
 * binary remain.
 */
package storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void cleaningBeforeAnExportKeepsTheMusicAndTheFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File appDir = FileUtils.getAppDir(context);
        assertEquals(appDir.getAbsolutePath(), FileUtils.rootPath);
        assertTrue(FileUtils.outputDir.isDirectory());
        File music = new File(FileUtils.getAudioDir(context), "temp.mp3");
        File frame = FileUtils.getFrameFile(context);
        File stale = new File(FileUtils.tempFolder, "old/frame0.png");
        stale.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so a leftover from an
        // earlier run fails here instead of passing the checks below.
        assertTrue(music.createNewFile() && frame.createNewFile() && stale.createNewFile());

        FileUtils.cleanFolder(FileUtils.tempFolder);

        assertTrue(FileUtils.tempFolder.isDirectory());
        assertArrayEquals(new String[0], FileUtils.tempFolder.list());
        // Both files survive the cleanup, so they either live outside tempFolder or cleanFolder
        // leaves them alone.
        assertTrue(music.isFile() && frame.isFile());
        assertTrue(new File(FileUtils.getFfmpegPath(context)).canExecute());
    }
}
