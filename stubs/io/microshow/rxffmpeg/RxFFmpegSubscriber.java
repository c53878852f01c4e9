// Stands for RxFFmpeg's RxFFmpegSubscriber (the FFmpeg library for Android, not served): receives
// what RxFFmpegInvoke.runCommandRxJava reports.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    /** progress: percent done; progressTime: time written so far, in microseconds. */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable error) {
        onError(error.getMessage());
    }
}
