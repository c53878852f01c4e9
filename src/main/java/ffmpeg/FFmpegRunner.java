/*
 * execute splits the command line, then runs ffmpeg on a new thread through run, which merges
 * ffmpeg's output streams and reads them line by line. Each line goes through timeUs, and a found
 * time becomes progress against the given duration. Progress and the final result are posted to
 * one main-thread Handler, so the callback sees them in order and always gets the result last.
 */
package ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storage.FileUtils;

/**
 * Runs ffmpeg command lines with the ffmpeg program (FileUtils.getFfmpegPath) on a worker thread.
 */
public class FFmpegRunner {
    /**
     * Matches text such as "time=00:01:02.50": the hours, the minutes and the seconds with an
     * optional fraction.
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with the arguments, split on spaces. Progress is the "time=" that ffmpeg reports
     * against durationUs (microseconds; 0 gives no progress). The callback is called on the main
     * thread.
     */
    public static void execute(String args, final long durationUs, final FFmpegCallback callback) {
        final List<String> argv = new ArrayList<>();
        // Splits only on single spaces and drops the empty pieces left by double spaces; quotes
        // are not understood, so no argument can contain a space.
        for (String arg : args.split(" ")) {
            if (!arg.isEmpty()) {
                argv.add(arg);
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until ffmpeg exits.
                final boolean done = FFmpegRunner.run(argv, new Consumer<String>() {
                    @Override
                    public void accept(String line) {
                        long timeUs = timeUs(TIME, line);
                        if (durationUs > 0 && timeUs >= 0) {
                            // 5 s reported against a 10,000,000 µs duration gives 0.5; a time past
                            // the duration is capped at 1.
                            final float progress = Math.min(1f, (float) timeUs / durationUs);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                    }
                });
                // Posted after every progress post, so the result reaches the callback last.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs ffmpeg with the arguments on this thread and hands each line it prints to output.
     * True when ffmpeg ends with exit code 0.
     */
    public static boolean run(List<String> args, Consumer<String> output) {
        List<String> command = new ArrayList<>();
        command.add(FileUtils.getFfmpegPath(MyApp1.instance));
        command.addAll(args);
        try {
            // stderr is merged into stdout, so the one reader also gets ffmpeg's log, where its
            // progress lines appear, and neither pipe can fill up and stall ffmpeg.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing stdin means ffmpeg gets end of input at once instead of waiting for input.
            process.getOutputStream().close();
            // All output is read before waitFor, since a full pipe would block ffmpeg and waitFor
            // would never return.
            readLines(process.getInputStream(), output);
            return process.waitFor() == 0;
        } catch (IOException e) {
            // Also the result when the program cannot be started at all.
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** The time in microseconds that the pattern (hours, minutes, seconds) finds in the line, or -1. */
    public static long timeUs(Pattern pattern, String line) {
        Matcher m = pattern.matcher(line);
        if (!m.find()) {
            return -1;
        }
        // "01:02:03.5" gives 3600 + 120 + 3.5 = 3723.5 s, returned as 3,723,500,000 µs.
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }

    /** ffmpeg ends its progress lines with '\r' and the others with '\n'. */
    private static void readLines(InputStream in, Consumer<String> output) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        for (int c = reader.read(); c != -1; c = reader.read()) {
            // Either end character ends a line, and empty pieces are skipped, so "\r\n" yields no
            // blank line.
            if (c == '\r' || c == '\n') {
                if (line.length() > 0) {
                    output.accept(line.toString());
                    line.setLength(0);
                }
            } else {
                line.append((char) c);
            }
        }
        // Hands on a last line that has no end character.
        if (line.length() > 0) {
            output.accept(line.toString());
        }
    }
}
