// Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback (no ads SDK here).
package h5;

public abstract class d_2 {
    /** onAdFailedToLoad. */
    public void b(g5.j_2 error) {
    }

    /** onAdLoaded, with the loaded interstitial. */
    public void c(Object ad) {
    }
}
