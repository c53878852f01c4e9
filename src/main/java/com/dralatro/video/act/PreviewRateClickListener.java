/*
 * Applies a chosen slide duration: the value goes to the screen and the app, the duration list
 * redraws with the new choice, and playback resumes.
 */
package com.dralatro.video.act;

import android.view.View;

public class PreviewRateClickListener implements View.OnClickListener
{
    public final PreviewScreen.DurationAdapter adapter;
    public final float speed;


    public PreviewRateClickListener(PreviewScreen.DurationAdapter adapter, float speed)
    {
        this.adapter = adapter;
        this.speed = speed;
    }

    @Override
    public void onClick(View v)
    {
        PreviewScreen previewScreen = adapter.outer;
        previewScreen.secondsPerSlide = this.speed;
        // Copied from the screen field so both hold one value.
        previewScreen.app.secondsPerSlide = previewScreen.secondsPerSlide;
        adapter.notifyDataSetChanged();
        adapter.outer.playback.resumePlayback();
    }
}
