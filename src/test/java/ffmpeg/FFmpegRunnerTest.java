/*
 * Runs FFmpegRunner.execute under Robolectric against a real ffmpeg found on the PATH. The first
 * test encodes two generated PNG frames into an MP4 and checks the result with ffprobe. The second
 * gives an input that does not exist and expects the failure callback and no output file. The
 * execute helper polls a Result callback object and idles the main looper on each round, so
 * anything posted to that looper gets to run. The run helper starts the external ffmpeg or ffprobe
 * and fails the test on a nonzero exit.
 */
package ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FFmpegRunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * success stays null until onSuccess or onFailure is called, and that is how execute tells
     * that the run has ended; progress keeps only the last value reported.
     */
    static class Result implements FFmpegCallback {
        Boolean success;
        float progress;

        public void onProgress(float progress) {
            this.progress = progress;
        }

        public void onFailure() {
            success = false;
        }

        public void onSuccess() {
            success = true;
        }
    }

    static Result execute(String args, long durationUs) throws InterruptedException {
        Result result = new Result();
        FFmpegRunner.execute(args, durationUs, result);
        // Waits at most 600 rounds of 100 ms, about 60 seconds; if neither callback arrives by
        // then, the result comes back with success still null.
        for (int i = 0; i < 600 && result.success == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    static String run(String... command) throws Exception {
        // Merging stderr into stdout means one read drains all the output, so the process cannot
        // stall on a full stderr pipe; that output becomes the assertion message when the exit
        // code is not 0.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void twoImagesBecomeAnMp4() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        run("ffmpeg", "-f", "lavfi", "-i", "color=red:s=64x48", "-frames:v", "1", dir + "/img1.png");
        run("ffmpeg", "-f", "lavfi", "-i", "color=blue:s=64x48", "-frames:v", "1", dir + "/img2.png");
        File out = new File(dir, "out.mp4");

        // img1 and img2 read at 1 frame per second make 2 seconds of video, which matches the
        // 2,000,000 µs duration passed along for progress.
        Result result = execute("-framerate 1 -i " + dir + "/img%d.png -c:v libx264 -pix_fmt yuv420p -r 10 " + out, 2000000);

        assertTrue(result.success);
        assertTrue(result.progress > 0.5f);
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", out.getPath());
        // csv=p=0 prints only codec, width and height, so the stream must be H.264 at the 64x48
        // size of the generated images.
        assertEquals("h264,64,48", probe.trim());
    }

    @Test
    public void badCommandFails() throws Exception {
        // none.png is never created, so ffmpeg has no input to open.
        Result result = execute("-i " + tmp.getRoot() + "/none.png " + tmp.getRoot() + "/out.mp4", 1000000);

        assertFalse(result.success);
        assertFalse(new File(tmp.getRoot(), "out.mp4").exists());
    }
}
