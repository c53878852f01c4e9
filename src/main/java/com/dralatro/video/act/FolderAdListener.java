package com.dralatro.video.act;

import g5.c_2;
import g5.j_2;

/**
 * Native ad load errors on FolderScreen are ignored, so nothing is shown.
 */
public final class FolderAdListener extends c_2
{
    @Override
    public final void c(j_2 loadAdError)
    {
    }
}
