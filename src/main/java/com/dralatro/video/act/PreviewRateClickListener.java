package com.dralatro.video.act;

import android.view.View;

/**
 * Bound to one speed option. The chosen seconds per slide are written to both the screen and app,
 * so the two values stay equal.
 */
public class PreviewRateClickListener implements View.OnClickListener
{
    public final PreviewScreen.DurationAdapter holder;
    public final float speed;


    public PreviewRateClickListener(PreviewScreen.DurationAdapter holder, float speed)
    {
        this.holder = holder;
        this.speed = speed;
    }

    @Override
    public void onClick(View v)
    {
        PreviewScreen previewScreen = holder.outer;
        previewScreen.secondsPerSlide = this.speed;
        previewScreen.app.secondsPerSlide = previewScreen.secondsPerSlide;
        // Playback resumes only after both values have been updated.
        holder.notifyDataSetChanged();
        holder.outer.playback.resumePlayback();
    }
}
