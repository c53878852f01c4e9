package com.pelvolix.name.recorder.files;

import l5.b_2;

/**
 * No-op callback handed to d_2.b in Speak2Screen.onCreate.
 */
public final class EmptyCallback implements b_2 {
    public EmptyCallback() {}
    @Override
    public final void a() {}
}
