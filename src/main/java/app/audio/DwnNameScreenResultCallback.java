/*
 * Receives the result of an Ad Manager interstitial load for the download screen. A failure clears
 * the screen's interstitialAd field. A success stores the ad there and attaches a
 * ClearDwnScreenCallback, which clears the field again once the ad is dismissed or fails to show.
 */
package app.audio;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.pelvolix.name.recorder.files.DwnNameScreen;

public final class DwnNameScreenResultCallback extends AdManagerInterstitialAdLoadCallback {
    public DwnNameScreenResultCallback(DwnNameScreen dwnNameScreen) {
        super();
        this.dwnNameScreen = dwnNameScreen;
    }


    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // With the field null, the play click further on opens the player without trying to show
        // an ad.
        dwnNameScreen.interstitialAd = null;
    }


    /**
     * Assumes the loaded object is an AdManagerInterstitialAd; it is stored and given a callback
     * that clears it again.
     */
    @Override
    public final void onAdLoaded(Object ad) {
        AdManagerInterstitialAd interstitialAd = (AdManagerInterstitialAd) ad;
        dwnNameScreen.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new ClearDwnScreenCallback(this));
    }

    public final DwnNameScreen dwnNameScreen;

}
