/*
 * Ad-load callback that stores the loaded interstitial on the export screen, or clears it on
 * failure, so the share step shows an ad only when one exists.
 */
package app.preview;

import com.dralatro.status1.activity.Export2Screen;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial ad on the export screen.
 */
public final class InterstitialCallback extends InterstitialAdLoadCallback {

    public final Export2Screen screen;

    public InterstitialCallback(Export2Screen screen) {

        this.screen = screen;
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        screen.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object ad) {

        screen.interstitialAd = (InterstitialAd) ad;

        // Attaches a dismiss callback built from this loader before the ad can be shown.
        screen.interstitialAd.setFullScreenContentCallback(new ExportAdDismissCallback(this));
    }
}
