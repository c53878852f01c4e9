package com.pelvolix.name.recorder.files;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization listener that does nothing on completion
 */
public final class NoOpAdListener implements OnInitializationCompleteListener {

    /**
     * Empty body, because nothing here waits on the completion callback.
     */
    @Override
    public void onInitializationComplete() {
    }
}
