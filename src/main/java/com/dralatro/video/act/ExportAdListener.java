package com.dralatro.video.act;

import g5.c_2;
import g5.j_2;

/**
 * Native ad load errors on ExportScreen are ignored, so nothing is shown.
 */
public final class ExportAdListener extends c_2
{
    @Override
    public final void c(j_2 loadAdError)
    {

    }
}
