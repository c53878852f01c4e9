package app.audio;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.pelvolix.name.recorder.files.SLongListScreen;

public final class SLongListResultCallback extends AdManagerInterstitialAdLoadCallback {
    public SLongListResultCallback(SLongListScreen sLongListScreen) {
        super();
        this.sLongListScreen = sLongListScreen;
    }

    public final SLongListScreen sLongListScreen;


    /**
     * After a load error no ad is kept on the screen.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        sLongListScreen.interstitialAd = null;
    }

    /**
     * Assumes the loaded object is an AdManagerInterstitialAd; it is stored and given a callback
     * that clears it when the ad is dismissed or fails to show.
     */
    @Override
    public final void onAdLoaded(Object obj) {
        AdManagerInterstitialAd interstitialAd = (AdManagerInterstitialAd) obj;
        sLongListScreen.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new ClearSLongListCallback(this));
    }
}
