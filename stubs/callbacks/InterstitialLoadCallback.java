// Stand-in for a Google Mobile Ads interstitial load callback that keeps nothing (an h5.d_2).
package callbacks;

public class InterstitialLoadCallback extends h5.d_2 {
}
