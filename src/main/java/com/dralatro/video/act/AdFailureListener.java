package com.dralatro.video.act;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load errors passed to onAdFailedToLoad() are ignored; nothing is retried or shown.
 */
public final class AdFailureListener extends AdListener {
    public AdFailureListener() {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {

    }
}
