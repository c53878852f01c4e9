package app.preview;

import adcallbacks.AdCallback;

/**
 * Empty ad callback.
 */
public final class AdsInitCallback implements AdCallback {

    /**
     * Completion is ignored; nothing here waits for it.
     */
    @Override public void onComplete() { ; }
}
