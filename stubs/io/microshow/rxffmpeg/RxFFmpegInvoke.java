// Stands for RxFFmpeg's RxFFmpegInvoke (the FFmpeg library for Android, not served): runs the
// command with Debian's ffmpeg program through the app's ffmpeg.FFmpegRunner.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import ffmpeg.FFmpegRunner;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Only getInstance and runCommandRxJava exist in this stub; the library also has exit, which
 * cancels a running command, and other entry points.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command ("ffmpeg" and its arguments) on a worker thread. The subscriber gets the
     * progress, then the end, on the main thread.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        final List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) {
            args.remove(0);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(final FlowableEmitter<RxFFmpegProgress> emitter) {
                final long[] durationUs = {0};
                boolean done = FFmpegRunner.run(args, new Consumer<String>() {
                    @Override
                    public void accept(String line) {
                        durationUs[0] = Math.max(durationUs[0], FFmpegRunner.timeUs(DURATION, line));
                        long timeUs = FFmpegRunner.timeUs(FFmpegRunner.TIME, line);
                        if (timeUs >= 0) {
                            int percent = durationUs[0] > 0 ? (int) Math.min(100, timeUs * 100 / durationUs[0]) : 0;
                            emitter.onNext(new RxFFmpegProgress(percent, timeUs));
                        }
                    }
                });
                if (done) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new IOException("ffmpeg failed: " + args));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        main.post(runnable);
                    }
                }));
    }
}
