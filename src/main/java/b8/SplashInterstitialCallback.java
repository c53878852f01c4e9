package b8;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.SplashScreen;

public final class SplashInterstitialCallback extends h5.d_2 {
    public SplashInterstitialCallback(SplashScreen splashScreen) {
        super();
        this.splashScreen = splashScreen;
    }

    /**
     * After a load error the splash holds no ad, so the start tap goes on without one.
     */
    @Override
    public final void b(g5.j_2 loadAdError) {
        splashScreen.interstitialAd = null;
    }

    /**
     * The loaded interstitial is kept for the start tap to show.
     */
    @Override
    public final void c(Object ad) {
        splashScreen.interstitialAd = (h5.c_2) ad;
    }

    public final SplashScreen splashScreen;
}
