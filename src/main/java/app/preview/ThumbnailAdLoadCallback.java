package app.preview;

import ads.LoadAdError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

/**
 * Keeps the loaded interstitial ad on the thumbnail adapter.
 */
public final class ThumbnailAdLoadCallback extends InterstitialLoadCallback {

    public final ThumbnailAdapter owner;

    public ThumbnailAdLoadCallback(ThumbnailAdapter owner) {

        this.owner = owner;
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        // Null makes the adapter's click handler skip showing an ad.
        owner.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object ad) {

        // Assumes the loader passes an InterstitialAd; any other type throws ClassCastException.
        owner.interstitialAd = (InterstitialAd) ad;
        owner.interstitialAd.setContentCallback(new ThumbnailFragmentCallback(this));
    }
}
