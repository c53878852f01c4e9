/*
 * Ad SDK init listener for the folder screen; completion triggers no action at all.
 */
package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class FolderInitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
    }
}
