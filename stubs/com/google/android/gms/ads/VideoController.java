// Stand-in for Google Mobile Ads' VideoController.
package com.google.android.gms.ads;

public class VideoController {
    /** A blank ad has no video. */
    public boolean hasVideoContent() {
        return false;
    }

    /** With no video there is no event to report. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
