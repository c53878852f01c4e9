package app.audio;

public final class NoOpListener extends g5.c_2 {

    /**
     * Load errors passed to c are dropped without logging or a retry.
     */
    @Override
    public final void c(g5.j_2 loadAdError) {
        // Do nothing.
    }

}
