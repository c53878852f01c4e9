package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize; its onInitializationComplete() callback is empty, so nothing
 * waits on it.
 */
public final class ImageAdInitListener implements OnInitializationCompleteListener {
    public ImageAdInitListener() {
    }

    @Override
    public final void onInitializationComplete() {
    }
}
