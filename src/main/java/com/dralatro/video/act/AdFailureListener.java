package com.dralatro.video.act;

import g5.j_2;

/**
 * Load errors passed to c() are ignored; nothing is retried or shown.
 */
public final class AdFailureListener extends g5.c_2 {
    public AdFailureListener() {
    }

    @Override
    public final void c(j_2 adError) {

    }
}
