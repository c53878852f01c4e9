package com.pelvolix.name.recorder.files;

import l5.b_2;

/**
 * Initialization listener that does nothing on completion
 */
public final class NoOpAdListener implements b_2 {

    /**
     * Empty body, because nothing here waits on the completion callback.
     */
    @Override
    public void a() {
    }
}
