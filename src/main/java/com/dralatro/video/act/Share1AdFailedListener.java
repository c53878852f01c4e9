package com.dralatro.video.act;

import g5.j_2;

/**
 * Native ad load failures reach c() and are dropped silently.
 */
public class Share1AdFailedListener extends g5.c_2 {
    public Share1AdFailedListener() {

    }

    @Override
    public void c(j_2 loadAdError) {
    }
}
