/*
 * Ad video lifecycle callback that ignores the end of playback; no other hook is overridden.
 */
package app.preview;

import com.google.android.gms.ads.VideoController;

/**
 * Empty video callback.
 */
public final class PreviewEmptyListener extends VideoController.VideoLifecycleCallbacks {

    @Override public void onVideoEnd() { ; }
}
