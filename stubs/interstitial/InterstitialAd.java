// Stand-in for Google Mobile Ads' InterstitialAd under a readable name (the blank h5.c_2 ad).
package interstitial;

import android.content.Context;

public class InterstitialAd extends h5.c_2 {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback loadCallback) {
        d(context, adUnitId, request, loadCallback);
    }
}
