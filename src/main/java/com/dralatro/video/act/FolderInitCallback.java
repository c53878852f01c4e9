package com.dralatro.video.act;

/**
 * Completion callback for ad setup on FolderScreen. It takes no action.
 */
public final class FolderInitCallback implements l5.b_2 {
    @Override
    public final void a() {
    }
}
