/*
 * FFmpegRunner.execute posts any number of progress calls, then exactly one onSuccess or
 * onFailure, to the main thread.
 */
package ffmpeg;

/**
 * What an ffmpeg run reports, on the main thread.
 */
public interface FFmpegCallback {
    /** Share of the run done, 0 to 1; only when the run's length was given. */
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
