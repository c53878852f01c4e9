package com.dralatro.video.act;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Only state changes matter to this callback; onSlide() has no body.
 */
public class PreviewBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback
{

    public final PreviewScreen previewScreen;

    @Override
    public void onSlide(View bottomSheet, float slideOffset)
    {

    }

    public PreviewBottomSheetCallback(PreviewScreen previewScreen)
    {
        this.previewScreen = previewScreen;
    }

    // Pauses the preview once the sheet is expanded.
    @Override
    public void onStateChanged(View bottomSheet, int newState)

    {
        if (newState == BottomSheetBehavior.STATE_EXPANDED)
        {
            PreviewScreen.PlaybackController playbackController = previewScreen.playback;
            // The paused check avoids calling pausePlayback a second time when playback is already
            // paused.
            if (!playbackController.paused)
            {
                playbackController.pausePlayback();
            }
        }
    }
}
