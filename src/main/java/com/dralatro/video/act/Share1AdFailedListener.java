package com.dralatro.video.act;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Native ad load failures reach onAdFailedToLoad() and are dropped silently.
 */
public class Share1AdFailedListener extends AdListener {
    public Share1AdFailedListener() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
