package com.dralatro.video.act;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Only state changes matter to this callback; a() has no body.
 */
public class PreviewBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback
{

    public final PreviewScreen previewScreen;

    @Override
    public void a()
    {

    }

    public PreviewBottomSheetCallback(PreviewScreen previewScreen)
    {
        this.previewScreen = previewScreen;
    }

    // Pauses the preview once the sheet is expanded (state 3).
    @Override
    public void b(int i)
    {
        if (i == 3)
        {
            PreviewScreen.PlaybackController playbackController = previewScreen.playbackController;
            // The paused check avoids calling pausePlayback a second time when playback is already
            // paused.
            if (!playbackController.paused)
            {
                playbackController.pausePlayback();
            }
        }
    }
}
