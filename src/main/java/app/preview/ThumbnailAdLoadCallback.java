/*
 * Ad-load callback that stores the loaded interstitial on the thumbnail adapter, or clears it on
 * failure, so a thumbnail tap shows an ad only when one exists.
 */
package app.preview;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial ad on the thumbnail adapter.
 */
public final class ThumbnailAdLoadCallback extends InterstitialAdLoadCallback {

    public final ThumbnailAdapter owner;

    public ThumbnailAdLoadCallback(ThumbnailAdapter owner) {

        this.owner = owner;
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        owner.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object ad) {

        owner.interstitialAd = (InterstitialAd) ad;
        // Registers a dismiss callback built from this loader on the new ad.
        owner.interstitialAd.setFullScreenContentCallback(new ThumbnailAdDismissCallback(this));
    }
}
