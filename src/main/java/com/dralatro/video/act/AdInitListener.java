package com.dralatro.video.act;

/**
 * Passed to a5.d_2.b; its a() callback is empty, so nothing waits on it.
 */
public final class AdInitListener implements l5.b_2 {
    public AdInitListener() {
    }

    @Override
    public final void a() {
    }
}
