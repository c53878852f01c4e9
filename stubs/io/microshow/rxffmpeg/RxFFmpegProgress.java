// Stands for RxFFmpeg's RxFFmpegProgress: one progress report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the longest input written so far. */
    public final int progress;
    /** Time written so far, in microseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
