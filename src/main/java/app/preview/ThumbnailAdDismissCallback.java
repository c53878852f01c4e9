/*
 * Full-screen content callback that goes through its ThumbnailAdLoadCallback owner to that
 * callback's own owner, and nulls its interstitialAd once the ad has closed or could not show.
 */
package app.preview;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Drops the adapter's interstitial reference when the ad is dismissed or fails to show.
 */
public final class ThumbnailAdDismissCallback extends FullScreenContentCallback {

    public final ThumbnailAdLoadCallback owner;

    public ThumbnailAdDismissCallback(ThumbnailAdLoadCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() { ; }

    /**
     * Dismissing and failing to show both clear the adapter's ad, so a later tap skips showing it.
     */
    @Override
    public void onAdDismissedFullScreenContent() { owner.owner.interstitialAd = null; }

    @Override
    public void onAdFailedToShowFullScreenContent() { owner.owner.interstitialAd = null; }
}
