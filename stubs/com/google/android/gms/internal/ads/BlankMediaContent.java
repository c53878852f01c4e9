// Stand-in for Google Mobile Ads' media content of a blank native ad: no image, no video.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public class BlankMediaContent implements MediaContent {
    private final VideoController videoController = new VideoController();

    @Override
    public VideoController getVideoController() {
        return videoController;
    }
}
