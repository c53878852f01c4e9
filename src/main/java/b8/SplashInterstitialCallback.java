/*
 * Ad-load callback that writes its outcome into SplashScreen.interstitialAd: the loaded ad on
 * success and null on failure, so the field always holds the latest load result.
 */
package b8;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.SplashScreen;

public final class SplashInterstitialCallback extends AdManagerInterstitialAdLoadCallback {
    public SplashInterstitialCallback(SplashScreen splashScreen) {
        super();
        this.splashScreen = splashScreen;
    }

    /**
     * After a load error the splash holds no ad, so the start tap goes on without one.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        splashScreen.interstitialAd = null;
    }

    /**
     * The loaded interstitial is kept for the start tap to show.
     */
    @Override
    public final void onAdLoaded(Object ad) {
        // The ad arrives as Object and is cast here, so it must be an AdManagerInterstitialAd.
        splashScreen.interstitialAd = (AdManagerInterstitialAd) ad;
    }

    /**
     * The screen whose field both callbacks write.
     */
    public final SplashScreen splashScreen;
}
