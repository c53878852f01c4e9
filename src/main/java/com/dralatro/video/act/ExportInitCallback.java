/*
 * Ad SDK init listener for the export screen; completion triggers no action at all.
 */
package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ExportInitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {}
}
