package com.dralatro.video.act;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize; its onInitializationComplete() callback is empty, so nothing
 * waits on it.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
    public AdInitListener() {
    }

    @Override
    public final void onInitializationComplete() {
    }
}
