// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback under a readable name (an h5.d_2).
package interstitial;

import ads.LoadAdError;

public abstract class InterstitialLoadCallback extends h5.d_2 {
    @Override
    public void b(g5.j_2 error) {
        onAdFailedToLoad(error);
    }

    @Override
    public void c(Object ad) {
        onAdLoaded(ad);
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
