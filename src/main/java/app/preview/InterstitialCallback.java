package app.preview;

import com.dralatro.status1.activity.Export2Screen;

import ads.LoadAdError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

/**
 * Keeps the loaded interstitial ad on the export screen.
 */
public final class InterstitialCallback extends InterstitialLoadCallback {

    public final Export2Screen screen;

    public InterstitialCallback(Export2Screen screen) {

        this.screen = screen;
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        // A null ad makes the screen's later show call be skipped.
        screen.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object ad) {

        // Assumes the loader hands back an InterstitialAd; any other type throws
        // ClassCastException.
        screen.interstitialAd = (InterstitialAd) ad;

        screen.interstitialAd.setContentCallback(new ExportFragmentCallback(this));
    }
}
