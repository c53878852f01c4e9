package app.audio;

import com.google.android.gms.ads.VideoController;

public final class EmptyCallback extends VideoController.VideoLifecycleCallbacks {

    /**
     * Empty body, so calling onVideoEnd() has no effect.
     */
    @Override
    public void onVideoEnd() {

    }
}
