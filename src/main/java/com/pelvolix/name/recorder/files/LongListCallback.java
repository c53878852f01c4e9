/*
 * Reports the outcome of an FFmpeg merge started by SLongListScreen.MergeAudioTask back to the
 * activity that owns that task. On failure it shows a long toast and closes the activity. On
 * success it hides the loading layout, builds a new RecordingListAdapter over the activity's
 * mergedSongs, attaches it to ownSongsList and resizes that list. Progress reports are ignored.
 */
package com.pelvolix.name.recorder.files;

import ffmpeg.FFmpegCallback;

import android.view.View;
import android.widget.Toast;

public final class LongListCallback implements FFmpegCallback {
    public final SLongListScreen.MergeAudioTask owner;
    @Override
    public final void onProgress(float progress) {}
    public LongListCallback(SLongListScreen.MergeAudioTask owner) { this.owner = owner; }
    @Override
    public final void onFailure() {
        try {
            // Views are touched only inside runOnUiThread, so this callback can be invoked from
            // any thread.
            owner.outer.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(owner.outer, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exception) {
            // Do nothing
        }
        // finish sits outside the try, so the activity closes even if posting the toast throws.
        owner.outer.finish();
    }
    @Override
    public final void onSuccess() {
        try {
            owner.outer.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.outer.loadingLayout.setVisibility(View.GONE);
                    owner.outer.recordingAdapter = owner.outer.new RecordingListAdapter(owner.outer, owner.outer.mergedSongs);
                    owner.outer.ownSongsList.setAdapter(owner.outer.recordingAdapter);
                    SLongListScreen.fitListViewHeight(owner.outer.ownSongsList);
                }
            });
        } catch (Exception exception) { /* Do nothing*/ }
    }
}
