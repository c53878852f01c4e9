package app.preview;

import adcallbacks.AdCallback;

/**
 * Empty ad callback.
 */
public final class ThumbnailNoOpCallback implements AdCallback {

    /**
     * Passed to AdManager.initialize by ThumbnailAdapter; its completion is ignored.
     */
    @Override public void onComplete() { ; }
}
