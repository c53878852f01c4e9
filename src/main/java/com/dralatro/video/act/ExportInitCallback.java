package com.dralatro.video.act;

/**
 * Completion callback for ad setup on ExportScreen. It takes no action.
 */
public final class ExportInitCallback implements l5.b_2 {
    @Override
    public final void a() {}
}
