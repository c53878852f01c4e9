/*
 * Full-screen content callback reached through an InterstitialCallback. Through its owner's screen
 * field it nulls the export screen's interstitialAd when the ad is dismissed or fails to show.
 */
package app.preview;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Drops the export screen's interstitial reference when the ad is dismissed or fails to show.
 */
public final class ExportAdDismissCallback extends FullScreenContentCallback {

    public final InterstitialCallback owner;

    public ExportAdDismissCallback(InterstitialCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() { ; }

    /**
     * Dismissing and failing to show both clear the ad, so ShareClickListener then skips showing
     * it.
     */
    @Override
    public void onAdDismissedFullScreenContent() { owner.screen.interstitialAd = null; }

    @Override
    public void onAdFailedToShowFullScreenContent() { owner.screen.interstitialAd = null; }
}
